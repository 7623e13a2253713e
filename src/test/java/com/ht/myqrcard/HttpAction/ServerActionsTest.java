/*
 * Calls the app's HTTP action classes against the test server and checks the parsed replies. The
 * helper send gives an action a listener that captures the raw reply text, or the error prefixed
 * with "error: ". It then sends the request, POST when asked and the action's default request
 * otherwise, polls until a reply arrives and parses it with Gson into the type the TypeToken
 * names. Tests cover a Chinese and English card pair uploaded, found by company search and deleted
 * again, an address lookup, the version query and a delete of a card id the server does not hold.
 */
package com.ht.myqrcard.HttpAction;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ht.myqrcard.Model.request.rqQueryCompanyAddress;
import com.ht.myqrcard.Model.request.rqQueryDeleteCard;
import com.ht.myqrcard.Model.request.rqQuerySearchOtherCompany;
import com.ht.myqrcard.Model.result.AddCardResult;
import com.ht.myqrcard.Model.result.rsBaseModel;
import com.ht.myqrcard.Model.result.rsCard;
import com.ht.myqrcard.Model.result.rsCompanyAddress;
import com.ht.myqrcard.Model.result.rsSearchOtherCard;
import com.ht.myqrcard.TestSupport;
import com.ht.myqrcard.http.ObjectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerActionsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void uploadedCardPairIsFoundAndDeleted() throws Exception {
        // Uploads both languages in one request; the reply lists a result per card, in the order
        // sent.
        rsBaseModel<List<AddCardResult>> up = send(new QueryCardAction(activity,
                Arrays.asList(card("cn", "测试名片公司"), card("us", "Test Card Co."))), false,
                new TypeToken<rsBaseModel<List<AddCardResult>>>() {});
        assertEquals("ACK", up.getCode());
        // The server gives the pair a single shared card id.
        assertEquals(up.getData().get(0).getCardId(), up.getData().get(1).getCardId());
        // Searching by the Chinese company name returns the English twin's company.
        assertEquals(Arrays.asList("Test Card Co."), otherCompanyNames("测试名片公司"));

        List<rqQueryDeleteCard> ids = new ArrayList<>();
        for (AddCardResult r : up.getData()) {
            rqQueryDeleteCard d = new rqQueryDeleteCard();
            // Deletes by each upload result's id rather than the shared card id.
            d.setUniqueKeyId(r.getId());
            ids.add(d);
        }
        assertEquals("ACK", send(new QueryCardDeleteAction(activity, ids), false,
                new TypeToken<rsBaseModel<String>>() {}).getCode());
        // After the delete the same search returns no companies.
        assertEquals(new ArrayList<String>(), otherCompanyNames("测试名片公司"));
    }

    @Test
    public void addressLookUpAnswersTheDataFile() throws Exception {
        rqQueryCompanyAddress q = new rqQueryCompanyAddress();
        q.setUserId("test-user");
        q.setCompanyId("Example Daily");
        rsBaseModel<List<rsCompanyAddress>> r = send(new QueryCompanyAdressAction(activity, q), false,
                new TypeToken<rsBaseModel<List<rsCompanyAddress>>>() {});
        assertEquals("8 News Road, Example City", r.getData().get(0).getAddressName());
    }

    @Test
    public void versionIsTheLatestOfTheDataFile() throws Exception {
        // The version query is the only request here sent as an explicit POST.
        rsBaseModel<String> r = send(new QueryVersionAction(activity), true, new TypeToken<rsBaseModel<String>>() {});
        assertEquals("ACK", r.getCode());
        assertEquals("1.0", r.getData());
    }

    @Test
    public void deleteOfAnUnknownCardIsNacked() throws Exception {
        rqQueryDeleteCard d = new rqQueryDeleteCard();
        d.setUniqueKeyId("999999");
        rsBaseModel<String> r = send(new QueryCardDeleteAction(activity, Arrays.asList(d)), false,
                new TypeToken<rsBaseModel<String>>() {});
        assertEquals("NACK", r.getCode());
        // The NACK message names the unknown id.
        assertEquals("card id 999999 is not stored", r.getMessage());
    }

    private List<String> otherCompanyNames(String cnName) throws Exception {
        rqQuerySearchOtherCompany q = new rqQuerySearchOtherCompany();
        q.setCompanyName(cnName);
        q.setLanguageCode("cn");
        List<String> names = new ArrayList<>();
        for (rsSearchOtherCard c : send(new QueryCardSearchOtherCompany(activity, q), false,
                new TypeToken<rsBaseModel<List<rsSearchOtherCard>>>() {}).getData()) {
            names.add(c.getCompanyName());
        }
        return names;
    }

    private static rsCard card(String lang, String company) {
        rsCard c = new rsCard();
        c.setUserId("test-user");
        c.setLanguageCode(lang);
        c.setFullName("Li Lei");
        c.setCompanyName(company);
        // Both cards built here share userId, name, similarNumber, status and operation; only
        // language and company differ.
        c.setSimilarNumber("1700000000000");
        c.setStatus("1");
        c.setOperation("1");
        return c;
    }

    /** Sends the action as the app does and parses the answer as the app's listeners do. */
    private static <T> T send(BaseAction action, boolean post, TypeToken<T> type) throws Exception {
        // A one-element array lets the anonymous listener store the reply while the local stays
        // effectively final.
        final String[] reply = new String[1];
        action.setmObjectListener(new ObjectListener() {
            @Override
            public void onResponse(String jo) {
                reply[0] = jo;
            }

            @Override
            public void onError(String error) {
                // Errors also fill the reply, so a failed request ends the wait instead of
                // stalling it.
                reply[0] = "error: " + error;
            }

            @Override
            public void onStart() {
            }
        });
        if (post) {
            action.sendJsonRequestMethod(Request.Method.POST);
        } else {
            action.sendJsonRequest();
        }
        TestSupport.waitFor(() -> reply[0] != null);
        // The anonymous TypeToken subclass keeps the generic type that erasure would drop, so
        // nested lists parse into their element types.
        return new Gson().fromJson(reply[0], type.getType());
    }
}
