package com.ht.myqrcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StyleSelectActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        MyCardManager.newInstance();
        MyCardManagerEN.newInstance();
    }

    private void saveZh(String company, int style, String time) {
        MyInfo zh = new MyInfo();
        zh.setName("张三");
        zh.setCompany(company);
        zh.setAddress("示例市");
        zh.setPhone("13800000000");
        zh.setEmail("z@example.com");
        zh.setStyleId(style);
        zh.setTime(time);
        zh.setIsUpload("0");
        MyCardManager.getInstance(context).saveMyInfo(zh);
    }

    /** The intent MainActivity's menu builds for "select style". */
    private StyleSelectActivity open(String time) {
        Intent intent = new Intent(context, StyleSelectActivity.class);
        intent.putExtra("cardTime", time);
        intent.putExtra("isLanZh", true);
        return Robolectric.buildActivity(StyleSelectActivity.class, intent).setup().get();
    }

    @Test
    public void listedCompanyGetsItsTemplateUploadedAndSaved() throws Exception {
        String time = "1700000000001";
        saveZh("示例单位甲", 1, time);
        MyInfoEn en = new MyInfoEn();
        en.setEnName("Zhang San");
        en.setEnCompany("Example Corp A");
        en.setStyleId(1);
        en.setTime(time);
        en.setIsUpload("0");
        MyCardManagerEN.getInstance(context).saveMyInfoEn(en);

        StyleSelectActivity activity = open(time);
        View three = activity.findViewById(R.id.rbtn_step2_style_3_select);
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
        assertEquals(time, activity.getDefaultTime());
    }

    @Test
    public void cardWithoutEnglishTwinKeepsItsShownStyle() throws Exception {
        String time = "1700000000002";
        saveZh("无名小店", 2, time);

        StyleSelectActivity activity = open(time);
        activity.findViewById(R.id.bt_finish_style_select).performClick();
        TestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        MyInfo zh = MyCardManager.getInstance(context).getMyInfoWhere("time=" + time).get(0);
        assertEquals(2, zh.getStyleId());
        assertEquals("1", zh.getIsUpload());
        assertTrue(MyCardManagerEN.getInstance(context).getAllMyInfoENWhere("time=" + time).isEmpty());
    }
}
