/*
 * Tests the style selection screen against the test server on a fresh app context. Each test
 * stores a Chinese card (optionally with an English twin under the same time), opens the screen
 * for that time, presses finish, and waits for the activity to finish before reading both card
 * tables. A company the server lists gets the style-3 option shown and the style-1 option hidden,
 * and finishing saves style 3 to both cards, marks the Chinese card uploaded and gives both one
 * card id. A card with no English twin keeps the style it already had and is still uploaded.
 */
package com.ht.myqrcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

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

@RunWith(RobolectricTestRunner.class)
public class StyleSelectActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        context = TestSupport.freshApp();
    }

    private void saveZh(String company, int style, String time) {
        // Upload flag "0" means a later "1" can only come from pressing finish.
        MyInfo zh = TestSupport.zh("张三", company, style, time, "0");
        zh.setAddress("示例市");
        zh.setPhone("13800000000");
        zh.setEmail("z@example.com");
        TestSupport.save(zh);
    }

    @Test
    public void listedCompanyGetsItsTemplateUploadedAndSaved() throws Exception {
        String time = "1700000000001";
        saveZh("示例单位甲", 1, time);
        TestSupport.save(TestSupport.en("Zhang San", "Example Corp A", 1, time, "0"));

        // Styles are saved by finish without picking one, so the saved style is whichever the
        // screen preselects.
        StyleSelectActivity activity = TestSupport.openCard(StyleSelectActivity.class, time);
        View three = activity.findViewById(R.id.rbtn_step2_style_3_select);
        // The style-3 option appears only after the screen's lookup returns, so the test polls for
        // it.
        TestSupport.waitFor(() -> three.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rbtn_step2_style_1_select).getVisibility());

        activity.findViewById(R.id.bt_finish_style_select).performClick();
        TestSupport.waitFor(activity::isFinishing);

        MyInfo zh = MyCardManager.getInstance(context).getMyInfoWhere("time=" + time).get(0);
        MyInfoEn savedEn = MyCardManagerEN.getInstance(context).getAllMyInfoENWhere("time=" + time).get(0);
        assertEquals(3, zh.getStyleId());
        assertEquals(3, savedEn.getStyleId());
        assertEquals("1", zh.getIsUpload());
        assertNotNull(zh.getCardId());
        assertEquals(zh.getCardId(), savedEn.getCardId());
        // The finished card's time becomes the screen's default time.
        assertEquals(time, activity.getDefaultTime());
    }

    @Test
    public void cardWithoutEnglishTwinKeepsItsShownStyle() throws Exception {
        String time = "1700000000002";
        // Stored with style 2 and no English card under this time.
        saveZh("无名小店", 2, time);

        StyleSelectActivity activity = TestSupport.openCard(StyleSelectActivity.class, time);
        activity.findViewById(R.id.bt_finish_style_select).performClick();
        TestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        MyInfo zh = MyCardManager.getInstance(context).getMyInfoWhere("time=" + time).get(0);
        assertEquals(2, zh.getStyleId());
        assertEquals("1", zh.getIsUpload());
        // Finishing does not create an English twin.
        assertTrue(MyCardManagerEN.getInstance(context).getAllMyInfoENWhere("time=" + time).isEmpty());
    }
}
