/*
 * Builds a batch request to Query_NAMECODE_ALLXML. Each rqAllSpecialXml in the list becomes one
 * JSON object with templateId and languageCode, and the objects are handed to setJsonArray in list
 * order. TalkReceiver depends on that order when it matches response items back to requests.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqAllSpecialXml;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardXmlAllAction extends BaseAction {
    private List<rqAllSpecialXml> rqAllSpecialXmlList;

    public QueryCardXmlAllAction(Context context,List<rqAllSpecialXml> list) {
        super(context);
        rqAllSpecialXmlList = list;
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.Query_NAMECODE_ALLXML);

        // An empty list adds no objects. If a put fails, the object is still added with only the
        // fields set before the failure.
        for (rqAllSpecialXml item : rqAllSpecialXmlList) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("templateId", item.getTemplateId());
                jo.put("languageCode", item.getLanguageCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setJsonArray(jo);
        }
    }

}
