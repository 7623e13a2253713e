/*
 * Asks the server to delete cards by sending one JSON array in which each object carries only that
 * card's uniqueKeyId.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqQueryDeleteCard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardDeleteAction extends BaseAction {
    private List<rqQueryDeleteCard> mDeleteCard;

    public QueryCardDeleteAction(Context context, List<rqQueryDeleteCard> list) {
        super(context);
        mDeleteCard = list;
    }

    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_DELETECARD);
        // If the list is empty, no object is appended and the body falls back to the empty object
        // {}.
        for (rqQueryDeleteCard card : mDeleteCard) {
            JSONObject jo = new JSONObject();
          try {
              jo.put("uniqueKeyId", card.getUniqueKeyId());
          } catch (JSONException e) {
              e.printStackTrace();
          }
            setJsonArray(jo);
        }
    }
}
