/*
 * Checks where the guide screen goes after its delay: to step one while no card is stored, even if
 * a card waits for import in the qr_card preferences, and to MainActivity once a Chinese card is
 * saved.
 */
package com.ht.myqrcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ht.myqrcard.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CardGuideActivityTest {

    /**
     * Lets 1000 ms of queued delayed work run on the main looper so the guide's start of the next
     * screen fires, then reads that screen's class.
     */
    private String nextScreen() {
        CardGuideActivity guide = Robolectric.buildActivity(CardGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guideOpensStepOneWithoutCardAndMainWithOne() throws Exception {
        TestSupport.startServer();
        Context context = TestSupport.freshApp();
        // A card held for import in the "qr_card" preferences is not a stored card yet.
        context.getSharedPreferences("qr_card", Context.MODE_PRIVATE).edit().putString("qr_card_EN", "{}").commit();
        assertEquals(MYcardsteponeActivity.class.getName(), nextScreen());

        // A Chinese card with isUpload "1" and style 1; the guide only has to see that some card
        // exists.
        TestSupport.save(TestSupport.zh("张三", null, 1, "1700000000000", "1"));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
