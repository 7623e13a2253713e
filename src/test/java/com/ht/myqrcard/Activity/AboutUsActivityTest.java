/*
 * Checks the about screen's update entry. The installed versionName is forced through
 * Robolectric's package manager shadow, the screen must show that version at once, then once the
 * server's version answer arrives it must mark the entry with a right-hand drawable, and a tap
 * must open UrlConstant.UpDateUrl as an ACTION_VIEW intent.
 */
package com.ht.myqrcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.R;
import com.ht.myqrcard.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() throws Exception {
        // The version query goes to the server TestSupport starts, so it must be up before the
        // activity is created.
        TestSupport.startServer();
    }

    @Test
    public void newerServerVersionMarksTheEntryThatOpensTheUpdatePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed 0.9.1 against the stand-in server's latest 1.0: newer, though 10 < 91 without the dots.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.1";
        // The intent MainActivity's menu builds for "about".
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(app, AboutUsActivity.class)).setup().get();
        TextView update = activity.findViewById(R.id.tv_about_up);
        // The label comes from versionName alone and is checked before any server answer arrives.
        assertEquals("版本号V0.9.1", update.getText().toString());

        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
        // mark, which appears only after the asynchronous answer.
        TestSupport.waitFor(() -> update.getCompoundDrawables()[2] != null);
        assertNotNull(update.getCompoundDrawables()[2]);
        update.performClick();
        // getNextStartedActivity removes the recorded intent, so it can be read only once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(UrlConstant.UpDateUrl, opened.getDataString());
    }
}
