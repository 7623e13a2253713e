/*
 * Queries QUERY_CARD_STYLECHANG with the given rsTemplateType as the request object, which the
 * constructor registers through setObject before setupRequest sets the URL.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.result.rsTemplateType;

public class QueryTemplateTypeAction extends BaseAction {

    private rsTemplateType mTemplateType;

    public QueryTemplateTypeAction(Context context,rsTemplateType obj) {
        super(context);
        mTemplateType = obj;
        setObject(mTemplateType);
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_CARD_STYLECHANG);
    }

}
