/*
 * Requests QUERY_TEMPLATE_XML using the supplied rTemplateXml. The constructor passes it to
 * setObject, and setupRequest only chooses the URL.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.result.rTemplateXml;

public class QueryTemplateXml extends BaseAction {

    private rTemplateXml mtemplatexml;

    public QueryTemplateXml(Context context, rTemplateXml obj) {
        super(context);
        mtemplatexml = obj;
        setObject(obj);
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_TEMPLATE_XML);
    }
}
