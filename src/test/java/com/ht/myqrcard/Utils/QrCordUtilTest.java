package com.ht.myqrcard.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ht.myqrcard.Model.QrCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class QrCordUtilTest {

    @Test
    public void goodCardIsReadWithEveryFieldAsTextAndMalformedCardIsRejected() {
        // A pre-stored card as MainActivity reads it: a number tel, a null fax, no email.
        String stored = "{\"name\":\"张三\",\"company\":\"示例公司\",\"tel\":01012345678,\"fax\":null}";
        QrCard card = new Gson().fromJson(QrCordUtil.checkCard(stored), QrCard.class);
        assertEquals("张三", card.getName());
        assertEquals("01012345678", card.getTel());
        assertEquals("", card.getFax());
        assertEquals("", card.getEmail());

        try {
            QrCordUtil.checkCard("BEGIN:VCARD\nFN:张三\nEND:VCARD");
            fail("a vCard text is no pre-stored card");
        } catch (JsonSyntaxException expected) {
        }
    }
}
