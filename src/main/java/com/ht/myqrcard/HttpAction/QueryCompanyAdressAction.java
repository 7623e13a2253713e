/*
 * Sends a rqQueryCompanyAddress model, serialized into the body by setObject at construction, to
 * the company address query endpoint; setupRequest only sets the URL.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqQueryCompanyAddress;

public class QueryCompanyAdressAction extends BaseAction {
    private rqQueryCompanyAddress mCompany;
    public QueryCompanyAdressAction(Context context,  rqQueryCompanyAddress company) {
        super(context);
        mCompany = company;
        setObject(mCompany);

    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_COMPANY_ADDRESS);

    }
}
