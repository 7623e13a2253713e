/*
 * Tests the card editing screen against the server started by TestSupport.startServer on a fresh
 * app context. Each test first stores a Chinese and an English card sharing one time value, opens
 * the screen for that time, acts on its views, polls with waitFor, then reads both card tables
 * back by time. One test checks that an edit reaches both cards and marks them uploaded under one
 * card id. The other checks that deleting the English card queues the delete request in
 * getDeleteCardId() while removing only that card locally.
 */
package com.ht.myqrcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.R;
import com.ht.myqrcard.TestSupport;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingInformationActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        context = TestSupport.freshApp();
    }

    /** A Chinese and English card sharing time; the English one carries cloudId enCloudId. */
    private void savePair(String time, String enCloudId) {
        // Both cards are stored with style 1 and upload flag "0", so the "1" asserted later must
        // come from the edit.
        MyInfo zh = TestSupport.zh("张三", "示例科技甲公司", 1, time, "0");
        zh.setAddress("示例市高新区科技路1号");
        zh.setPhone("13800000000");
        zh.setEmail("z@example.com");
        TestSupport.save(zh);
        MyInfoEn en = TestSupport.en("Zhang San", "Example Tech Co.", 1, time, "0");
        en.setEnAddress("1 Tech Road");
        en.setEnPhone("+86-13800000000");
        en.setEnEmail("z@example.com");
        // A null cloudId leaves the English card without a server id; a non-null one gives the
        // delete something to send.
        en.setCloudId(enCloudId);
        TestSupport.save(en);
    }

    @Test
    public void editedPairIsUploadedAndSaved() throws Exception {
        String time = "1700000000101";
        savePair(time, null);
        SettingInformationActivity activity = TestSupport.openCard(SettingInformationActivity.class, time);

        ((EditText) activity.findViewById(R.id.setting_name)).setText("李四");
        ((EditText) activity.findViewById(R.id.setting_phone)).setText("13900000000");
        activity.findViewById(R.id.bt_edit_finish).performClick();
        // Saving includes a server round trip, so the test polls until the activity finishes
        // instead of checking at once.
        TestSupport.waitFor(activity::isFinishing);

        MyInfo zh = MyCardManager.getInstance(context).getMyInfoWhere("time=" + time).get(0);
        MyInfoEn en = MyCardManagerEN.getInstance(context).getAllMyInfoENWhere("time=" + time).get(0);
        assertEquals("李四", zh.getName());
        assertEquals("13900000000", zh.getPhone());
        // The English card's phone follows the edit with the "+86-" prefix kept: 13900000000
        // becomes "+86-13900000000".
        assertEquals("+86-13900000000", en.getEnPhone());
        assertEquals("1", zh.getIsUpload());
        assertEquals("1", en.getIsUpload());
        assertNotNull(zh.getCardId());
        // The upload gives both languages one shared card id.
        assertEquals(zh.getCardId(), en.getCardId());
    }

    @Test
    public void refusedDeleteIsQueuedAndTheCardRemovedLocally() throws Exception {
        String time = "1700000000102";
        savePair(time, "999");
        SettingInformationActivity activity = TestSupport.openCard(SettingInformationActivity.class, time);

        activity.findViewById(R.id.tv_delete_en).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The queued JSON fills in asynchronously, so the test polls until it mentions the English
        // card's cloud id.
        TestSupport.waitFor(() -> activity.getDeleteCardId().contains("999"));

        // The queued request carries the cloud id under "uniqueKeyId".
        assertTrue(activity.getDeleteCardId().contains("\"uniqueKeyId\":\"999\""));
        assertTrue(MyCardManagerEN.getInstance(context).getAllMyInfoENWhere("time=" + time).isEmpty());
        // Only the English card is removed; the Chinese card with the same time stays.
        assertEquals(1, MyCardManager.getInstance(context).getMyInfoWhere("time=" + time).size());
    }
}
