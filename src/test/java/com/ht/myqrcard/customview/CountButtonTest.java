package com.ht.myqrcard.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountButtonTest {
    @Test
    public void countDownUsesTheDurationSetBeforeItStarts() {
        CountButton button = new CountButton(RuntimeEnvironment.getApplication(), null);
        button.setMillisInFuture(3000);
        button.countDownStart("13800000000", RuntimeEnvironment.getApplication(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("获取验证码", button.getText().toString());
    }
}
