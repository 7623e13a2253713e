/*
 * Sends a request to QUERY_CARD_STYLE built from a list of rsQueryXml. setupRequest turns each
 * entry into a JSON object holding its userId and companyName and passes the objects one at a time
 * to setJsonArray.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.result.rsQueryXml;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过用户ID、公司名称查询模版列表
 */
public class QueryMyStyle extends BaseAction {

    /**
     * Read only when setupRequest runs, so changes to the list before that still reach the
     * request.
     */
    private List<rsQueryXml> rsQueryXmlList;

    public QueryMyStyle(Context mContext, List<rsQueryXml> list) {
        super(mContext);
        rsQueryXmlList = list;

    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_CARD_STYLE);
        // Produces one JSON object per list entry, in list order; an empty list adds none.
        for (rsQueryXml cardstyle : rsQueryXmlList) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("userId", cardstyle.getUserId());
                jo.put("companyName", cardstyle.getCompanyName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setJsonArray(jo);
        }

    }
}
