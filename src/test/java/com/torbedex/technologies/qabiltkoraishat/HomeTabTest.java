/*
 * One Robolectric test opens MainScreen against a freshly started backend, waits until the
 * Facebook link is saved, then checks the notification badge count, the scrolling banner text and
 * that the WhatsApp and YouTube links were saved too.
 */
package com.torbedex.technologies.qabiltkoraishat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.torbedex.technologies.qabiltkoraishat.Activity.MainScreen;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void homeShowsServerBadgeAndBannerAndSavesLinks() throws Exception {
        final MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
        final Pref_manager manager = new Pref_manager(activity);
        // A non-empty saved Facebook link marks the home response as handled, so the assertions
        // below see loaded data.
        Backend.waitFor(() -> !manager.getFacebook().isEmpty());
        TextView badge = activity.findViewById(R.id.notifyText);
        // Before any click on the bell, the badge layout is visible and shows the count from the
        // server.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notfyLayout).getVisibility());
        assertEquals("4", badge.getText().toString());
        TextView banner = activity.findViewById(R.id.MarqueeText);
        assertEquals("أهلاً بكم في تطبيق قبيلة القريشات، تابعوا آخر الأخبار والمناسبات", banner.getText().toString());
        assertFalse(manager.getWhatsapp().isEmpty());
        assertFalse(manager.getYoutube().isEmpty());
    }
}
