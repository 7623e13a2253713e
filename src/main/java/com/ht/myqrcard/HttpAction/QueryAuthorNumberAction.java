/*
 * Sends a rqQueryAuthorNumber model, turned into the JSON body by setObject at construction, to
 * the company authorization number endpoint; setupRequest only sets the URL.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqQueryAuthorNumber;

public class QueryAuthorNumberAction extends BaseAction {

    private rqQueryAuthorNumber mCompany;

    public QueryAuthorNumberAction(Context mContext, rqQueryAuthorNumber mCompany) {
        super(mContext);
        this.mCompany = mCompany;
        setObject(mCompany);
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_AUTHOR_NUMBER);
    }
}
