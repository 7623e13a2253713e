/*
 * Tests the push receiver with Robolectric: each test saves a Chinese and an English card sharing
 * one time, sends a style message as a broadcast, then reads the cards' style ids back by that
 * time. The first test also waits for the fetched template XML to appear in preferences; the
 * second checks that a push for an unknown company leaves both cards alone.
 */
package com.ht.myqrcard.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.ht.myqrcard.Model.result.StyleInfo;
import com.ht.myqrcard.TestSupport;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;
import com.ht.myqrcard.dbManage.StyleManager;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalkReceiverTest {
    private static final String TIME = "1700000000100";
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        context = TestSupport.freshApp();
        // Both cards start with style 1, as the second test's checks show, so a change to 3 can
        // only come from the push.
        TestSupport.save(TestSupport.zh("张三", "示例科技甲公司", 1, TIME, null));
        TestSupport.save(TestSupport.en("Zhang San", "Example Tech Co.", 1, TIME, null));
    }

    /** A custom message as the push SDK broadcasts it. */
    private void push(String company, int templateId, String lang) {
        // The style list is one JSON array that travels as a string inside the extra's JSON, so
        // each quote in it is escaped first, as \".
        String content = "[{\"companyName\":\"" + company + "\",\"templateId\":" + templateId
                + ",\"languageCode\":\"" + lang + "\"}]";
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"jpushtype\":\"style\",\"content\":\""
                + content.replace("\"", "\\\"") + "\"}");
        context.sendBroadcast(intent);
        // The receiver runs on the main looper, so idling it here lets its writes finish before
        // push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int zhStyle() {
        // get(0) throws when no card has this time, so the card must exist and not just keep its
        // style.
        return MyCardManager.getInstance(context).getMyInfoWhere("time=" + TIME).get(0).getStyleId();
    }

    private int enStyle() {
        return MyCardManagerEN.getInstance(context).getAllMyInfoENWhere("time=" + TIME).get(0).getStyleId();
    }

    @Test
    public void styleMessageRestylesThePairAndKeepsTemplateXml() throws Exception {
        push("示例科技甲公司", 3, "cn");

        assertEquals(3, zhStyle());
        // The push names only the Chinese company and "cn", yet the English card of the pair
        // changes too.
        assertEquals(3, enStyle());
        List<StyleInfo> styles = StyleManager.getInstance(context).getAllStyle();
        assertEquals(1, styles.size());
        assertEquals("示例科技甲公司", styles.get(0).getCompanyName());
        assertEquals(3, styles.get(0).getTemplateId());

        SharedPreferences xml = context.getSharedPreferences("CardTemplateXml", 0);
        // the answer is kept 1.5 s after it arrives
        TestSupport.waitFor(() -> {
            // Each poll moves the looper clock 100 ms, so the delayed save runs after about 15
            // polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return xml.contains("3_cn");
        });
        JSONObject kept = new JSONObject(xml.getString("3_cn", "{}"));
        assertEquals("cn", kept.getString("languageCode"));
        assertTrue(kept.getString("templateXml").startsWith("<template id=\"3\" lang=\"cn\">"));
    }

    @Test
    public void messageForCompanyWithoutCardChangesNoCard() {
        push("Nobody Ltd", 4, "us");

        assertEquals(1, zhStyle());
        assertEquals(1, enStyle());
    }
}
