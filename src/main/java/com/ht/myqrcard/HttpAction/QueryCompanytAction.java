/*
 * Sends a rqQueryCompany model, serialized into the body by setObject at construction, to the
 * company query endpoint; setupRequest only supplies the URL.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqQueryCompany;

public class QueryCompanytAction extends BaseAction {
    private rqQueryCompany mCompany;

    public QueryCompanytAction(Context mContext, rqQueryCompany mCompany) {
        super(mContext);
        this.mCompany = mCompany;
        setObject(mCompany);
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_COMPANY);
    }
}
