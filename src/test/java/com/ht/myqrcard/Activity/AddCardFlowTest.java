/*
 * Drives the card-creation flow through steps one to three with Robolectric against the server
 * TestSupport starts, then reads back what the local databases hold. One test fills a Chinese
 * card, adds an English twin whose company is picked from the server's look-up dialog, and checks
 * that both rows are uploaded, share one cardId and get style 3, and that MainActivity then shows
 * the card. The others check that an empty required field stops the flow at step one and that a
 * refused upload leaves the card stored locally with isUpload "0", no cardId and style 1. Each
 * test counts stored rows, so it relies on freshApp starting from empty databases.
 */
package com.ht.myqrcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.R;
import com.ht.myqrcard.TestSupport;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddCardFlowTest {

    @Before
    public void setUp() throws Exception {
        // Started before freshApp so that requests fired while the app state is prepared find the
        // server answering.
        TestSupport.startServer();
        TestSupport.freshApp();
    }

    /**
     * Sets the text directly instead of simulating keys; setText still notifies any attached
     * TextWatchers.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills name, company, phone, email and address with fixed values; only the company varies, so
     * a test can choose one the server lists with a company template or one it does not.
     */
    private static void fillChinese(Activity a, String company) {
        type(a, R.id.et_stepone_setting_name, "张三");
        type(a, R.id.setting_company, company);
        type(a, R.id.setting_telephone, "13800000000");
        type(a, R.id.setting_email, "zhang@example.com");
        type(a, R.id.setting_address, "示例市高新区科技路1号");
    }

    /** Taps next on step one and two and returns step three, as started by step two once the upload answered. */
    private Intent throughStepTwo(MYcardsteponeActivity one, boolean listed) throws Exception {
        // Step one hands its data to step two only through the started intent, which the test
        // replays by building MycardSteptwoActivity from it.
        one.findViewById(R.id.bt_next_stepone).performClick();
        Intent toTwo = shadowOf(one).getNextStartedActivity();
        MycardSteptwoActivity two = Robolectric.buildActivity(MycardSteptwoActivity.class, toTwo).setup().get();
        // a listed company gets its company template once the server counts its authorizations
        TestSupport.waitFor(() -> !listed || two.findViewById(R.id.rbtn_step2_style_3).getVisibility() == View.VISIBLE);
        // For an unlisted company the wait above returns at once, since !listed is already true.
        two.findViewById(R.id.bt_next_steptwo).performClick();
        // Step two starts step three only after the server has answered the upload, so the intent
        // is polled for rather than read at once.
        TestSupport.waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
        Intent toThree = shadowOf(two).getNextStartedActivity();
        // Asserting the target class fails early with a clear message if step two started another
        // screen, for example after a failed upload.
        assertEquals(MycardstepthreeActivity.class.getName(), toThree.getComponent().getClassName());
        return toThree;
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text; a partial
     * match does not count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void chineseAndEnglishCardAreStoredUploadedAndShown() throws Exception {
        // Opened with isLanZh true, the language mode in which this test also adds the English
        // twin from the same screen.
        MYcardsteponeActivity one = Robolectric.buildActivity(MYcardsteponeActivity.class,
                new Intent().putExtra("isLanZh", true)).setup().get();
        fillChinese(one, "示例科技甲公司");
        one.findViewById(R.id.add_en_card).performClick();
        // the English company comes from the server's look-up of the Chinese one
        one.findViewById(R.id.et_en_set_company).requestFocus();
        // The look-up shows a ProgressDialog first; the wait skips it and stops at the list dialog
        // of company names.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the first English name in the server's answer, which the assertion below
        // expects to be Example Tech Co.
        shadowOf(pick).clickOnItem(0);
        type(one, R.id.et_en_set_name, "Zhang San");
        type(one, R.id.et_en_set_address, "1 Tech Road, Hi-Tech Zone, Example City");
        // shared contact fields are mirrored into the English form
        assertEquals("Example Tech Co.", ((EditText) one.findViewById(R.id.et_en_set_company)).getText().toString());
        assertEquals("13800000000", ((EditText) one.findViewById(R.id.et_en_set_phone)).getText().toString());
        assertEquals("zhang@example.com", ((EditText) one.findViewById(R.id.et_en_set_email)).getText().toString());

        // listed is true because 示例科技甲公司 is the company for which the server offers a template.
        Intent toThree = throughStepTwo(one, true);

        List<MyInfo> zh = MyCardManager.getInstance(one).getAllMyInfo();
        List<MyInfoEn> en = MyCardManagerEN.getInstance(one).getAllMyInfoEN();
        assertEquals(1, zh.size());
        assertEquals(1, en.size());
        // Style 3 is the company template that step two offers once the server reports the company
        // as listed.
        assertEquals(3, zh.get(0).getStyleId());
        assertEquals("1", zh.get(0).getIsUpload());
        assertEquals("1", en.get(0).getIsUpload());
        assertNotNull(zh.get(0).getCardId());
        // Both languages of one card carry the same cardId from the upload answer.
        assertEquals(zh.get(0).getCardId(), en.get(0).getCardId());
        // The English phone gets the +86 country prefix and a dash, so 13800000000 becomes
        // +86-13800000000.
        assertEquals("+86-13800000000", en.get(0).getEnPhone());

        MycardstepthreeActivity three = Robolectric.buildActivity(MycardstepthreeActivity.class, toThree).setup().get();
        three.findViewById(R.id.bt_finish_stepthree).performClick();
        // Finishing step three also finishes step one, so the form no longer stays on the back
        // stack.
        assertTrue(one.isFinishing());
        Intent toMain = shadowOf(three).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // MainActivity fills its pages asynchronously, hence the wait until the name appears
        // somewhere in the view tree.
        TestSupport.waitFor(() -> shows(main.getWindow().getDecorView(), "张三"));
        assertTrue(shows(main.getWindow().getDecorView(), "张三"));
    }

    @Test
    public void emptyRequiredFieldIsMarkedAndFlowStops() {
        MYcardsteponeActivity one = Robolectric.buildActivity(MYcardsteponeActivity.class).setup().get();
        fillChinese(one, "无名小店");
        // Only email is cleared, so only its prompt should appear while the name prompt stays
        // GONE.
        type(one, R.id.setting_email, "");
        one.findViewById(R.id.bt_next_stepone).performClick();
        // A null intent shows that step one stopped before starting step two.
        assertNull(shadowOf(one).getNextStartedActivity());
        assertEquals(View.VISIBLE, one.findViewById(R.id.tv_email_prompt).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.tv_name_prompt).getVisibility());
    }

    @Test
    public void cardRefusedByServerIsKeptLocallyNotUploaded() throws Exception {
        String upload = UrlConstant.QUERY_CARD;
        // Points the upload at the server's refusing handler; QUERY_CARD is a mutable static, so
        // finally restores it for the tests that follow.
        UrlConstant.QUERY_CARD = upload.replace("handle_card", "refused_card");
        try {
            MYcardsteponeActivity one = Robolectric.buildActivity(MYcardsteponeActivity.class).setup().get();
            fillChinese(one, "无名小店");
            throughStepTwo(one, false);
            List<MyInfo> zh = MyCardManager.getInstance(one).getAllMyInfo();
            assertEquals(1, zh.size());
            // isUpload "0" marks a card still to be sent, and no cardId was assigned because the
            // server refused it.
            assertEquals("0", zh.get(0).getIsUpload());
            assertNull(zh.get(0).getCardId());
            // Style 1 because 无名小店 gets no company template.
            assertEquals(1, zh.get(0).getStyleId());
        } finally {
            UrlConstant.QUERY_CARD = upload;
        }
    }
}
