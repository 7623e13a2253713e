/*
 * Queries the version endpoint with no body fields set, so the request carries the empty JSON
 * object {} that BaseAction builds.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;

public class QueryVersionAction extends BaseAction {
    public QueryVersionAction(Context mContext) {
        super(mContext);
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_VERSION);
    }
}
