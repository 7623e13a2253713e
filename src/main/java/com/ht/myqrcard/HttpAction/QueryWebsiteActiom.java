/*
 * Sends a rqQueryWebsite model, serialized into the body by setObject at construction, to the
 * company website query endpoint; setupRequest only sets the URL.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqQueryWebsite;

public class QueryWebsiteActiom extends BaseAction {
    private rqQueryWebsite mCompany;

    public QueryWebsiteActiom(Context mContext, rqQueryWebsite mCompany) {
        super(mContext);
        this.mCompany = mCompany;
        setObject(mCompany);
    }

    @Override
    protected void setupRequest() {
    setUrl(UrlConstant.QUERY_WEBSITE);
    }
}
