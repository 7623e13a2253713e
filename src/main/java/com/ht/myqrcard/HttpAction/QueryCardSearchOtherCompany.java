/*
 * Sends a rqQuerySearchOtherCompany model to the search-other-company card endpoint; setObject in
 * the constructor turns it into the JSON body.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqQuerySearchOtherCompany;

public class QueryCardSearchOtherCompany extends BaseAction {

    private rqQuerySearchOtherCompany mCompany;

    public QueryCardSearchOtherCompany(Context mContext, rqQuerySearchOtherCompany mCompany) {
        super(mContext);
        this.mCompany = mCompany;
        // The body is fixed here, so later changes to the model are not sent unless setObject is
        // called again.
        setObject(mCompany);
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_SEARCH_OTHER_COMPANY);
    }
}
