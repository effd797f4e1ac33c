/*
 * Checks MainScreen's first layout and EntroActivity's intro pages under Robolectric, without
 * starting the backend. The intro test starts EntroActivity twice in the same test: the first run
 * pages through to MainScreen, and the second starts MainScreen straight away and finishes.
 */
package com.torbedex.technologies.qabiltkoraishat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torbedex.technologies.qabiltkoraishat.Activity.EntroActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenShowsFiveTabsAndNineSections() {
        MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Idling the main looper runs the posted work, so the tabs and sections are in place
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        // The home tab, the last of the five, is selected at start.
        assertEquals(4, tabs.getSelectedTabPosition());
        assertEquals("الرئيسية", tabs.getTabAt(4).getText().toString());
        RecyclerView sections = activity.findViewById(R.id.category_recycler);
        // The home tab's section list holds nine entries.
        assertEquals(9, sections.getAdapter().getItemCount());
    }

    @Test
    public void introPagesOnFirstStartThenMainScreen() {
        EntroActivity first = Robolectric.buildActivity(EntroActivity.class).setup().get();
        ViewPager pager = first.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Three taps on next: the first two move through pages 0 to 2, and the third, on the last
        // page, starts MainScreen and finishes the intro.
        for (int i = 0; i < 3; i++) {
            first.findViewById(R.id.next).performClick();
        }
        assertEquals(2, pager.getCurrentItem());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second start skips the pages, going straight to MainScreen and finishing.
        EntroActivity later = Robolectric.buildActivity(EntroActivity.class).setup().get();
        assertEquals(MainScreen.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
