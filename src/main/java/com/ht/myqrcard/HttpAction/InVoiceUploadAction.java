/*
 * Uploads a list of invoice records as one JSON array, one object per invoice, to the invoice save
 * endpoint.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqQueryInvoice;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InVoiceUploadAction extends BaseAction {
    private List<rqQueryInvoice> mInvoice;

    public InVoiceUploadAction(Context mContext, List<rqQueryInvoice> mInvoice) {
        super(mContext);
        this.mInvoice = mInvoice;
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_INVOICE);
        // Each invoice becomes an object with seven keys. With an empty list nothing is appended,
        // the array flag stays false and the body sent is {} rather than [].
        for (rqQueryInvoice card : mInvoice) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("companyName", card.getCompanyName());
                jo.put("invoiceId", card.getInvoiceId());
                jo.put("taxpayerNumber", card.getTaxpayerNumber());
                jo.put("companyPhone", card.getCompanyPhone());
                jo.put("depositBank", card.getDepositBank());
                jo.put("bankAccount", card.getBankAccount());
                jo.put("companyAddress", card.getCompanyAddress());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs even after a failed put, so an object that is only partly filled still
            // goes into the array.
            setJsonArray(jo);
        }
    }
}
