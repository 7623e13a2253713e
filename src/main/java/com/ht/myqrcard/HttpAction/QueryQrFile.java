/*
 * Sends an rsQrfile to Query_QRCODE: the constructor hands the object to setObject, and
 * setupRequest sets only the URL.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.result.rsQrfile;

public class QueryQrFile extends BaseAction {

    private rsQrfile rsQrfile;

    public QueryQrFile(Context context, rsQrfile obj) {
        super(context);
        rsQrfile = obj;
        setObject(rsQrfile);
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.Query_QRCODE);
    }
}
