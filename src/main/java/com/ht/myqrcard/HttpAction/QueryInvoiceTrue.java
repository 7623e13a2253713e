/*
 * Sends a rqQueryInvoiceTrue model, serialized into the body by setObject at construction, to the
 * invoice detail query endpoint; setupRequest only sets the URL.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqQueryInvoiceTrue;

public class QueryInvoiceTrue extends BaseAction {
    private rqQueryInvoiceTrue mCompany;

    public QueryInvoiceTrue(Context mContext, rqQueryInvoiceTrue mCompany) {
        super(mContext);
        this.mCompany = mCompany;
        setObject(mCompany);
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_INVOICE_TRUE);
    }
}
