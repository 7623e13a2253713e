package com.ht.myqrcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.TestSupport;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CardGuideActivityTest {

    private String nextScreen() {
        CardGuideActivity guide = Robolectric.buildActivity(CardGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guideOpensStepOneWithoutCardAndMainWithOne() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        MyCardManager.newInstance();
        MyCardManagerEN.newInstance();
        assertEquals(MYcardsteponeActivity.class.getName(), nextScreen());

        // A card held for import in the "qr_card" preferences is shown (and imported) by MainActivity.
        context.getSharedPreferences("qr_card", Context.MODE_PRIVATE).edit().putString("qr_card_EN", "{}").commit();
        assertEquals(MainActivity.class.getName(), nextScreen());
        context.getSharedPreferences("qr_card", Context.MODE_PRIVATE).edit().clear().commit();

        MyInfo card = new MyInfo();
        card.setName("张三");
        card.setStyleId(1);
        card.setTime("1700000000000");
        card.setIsUpload("1");
        MyCardManager.getInstance(context).saveMyInfo(card);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
