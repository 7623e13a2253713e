/*
 * Uploads scan records to the scan card save endpoint as one JSON array, one object per
 * rqQueryScan with userId, cardId, languageCode and connectionType.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqQueryScan;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryScanConnectionAction extends BaseAction {
    private List<rqQueryScan> mScan;

    public QueryScanConnectionAction(Context mContext, List<rqQueryScan> mScan) {
        super(mContext);
        this.mScan = mScan;
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_SACN_CARD);
        // An empty list sends {} rather than an array, since setJsonArray is never called and the
        // flag stays false.
        for (rqQueryScan card : mScan) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("userId", card.getUserId());
                jo.put("cardId", card.getCardId());
                jo.put("languageCode", card.getLanguageCode());
                jo.put("connectionType", card.getConnectionType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setJsonArray(jo);
        }
    }
}
