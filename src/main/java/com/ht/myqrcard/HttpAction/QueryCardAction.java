/*
 * Uploads or updates cards: each rsCard in the list becomes one JSON object in the array body sent
 * to the card handling endpoint.
 */
package com.ht.myqrcard.HttpAction;

import android.content.Context;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.request.rqQueryUploadCard;
import com.ht.myqrcard.Model.result.rsCard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardAction extends BaseAction {
    public QueryCardAction(Context context, List<rsCard> list) {
        super(context);
        cardList = list;
    }

    private List<rsCard> cardList;
    private rqQueryUploadCard mCard;
    @Override
    protected void setupRequest() {
        setUrl(UrlConstant.QUERY_CARD);
        // Each card yields seventeen keys; titleName is read from getTitileName.
        for (rsCard card : cardList) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("userId", card.getUserId());
                jo.put("cardId", card.getCardId());
                jo.put("languageCode", card.getLanguageCode());
                // templateType, countryCode and status fall back to an empty string, so those keys
                // are always present. JSONObject.put with a null value removes the key, so any
                // other field whose getter returns null is left out.
                jo.put("templateType", card.getTemplateType()!=null?card.getTemplateType():"");
                jo.put("countryCode", card.getCountryCode()!=null?card.getCountryCode():"");
                jo.put("fullName", card.getFullName());
                jo.put("companyName", card.getCompanyName());
                jo.put("titleName", card.getTitileName());
                jo.put("companyAddress", card.getCompanyAddress());
                jo.put("phoneNumber", card.getPhoneNumber());
                jo.put("cellPhone", card.getCellPhone());
                jo.put("faxNumber", card.getFaxNumber());
                jo.put("emailAddress", card.getEmailAddress());
                jo.put("website", card.getWebsite());
                jo.put("status", card.getStatus()!=null?card.getStatus():"");
                jo.put("operation",card.getOperation());
                jo.put("similarNumber", card.getSimilarNumber());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty list never reaches this call, the array flag stays false, and {} is sent
            // instead of an array.
            setJsonArray(jo);
        }
    }
}
