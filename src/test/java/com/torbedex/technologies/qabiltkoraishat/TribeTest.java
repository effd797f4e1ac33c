/*
 * Robolectric tests of the tribe screens: the about menu, the sheikh and departments pages, the
 * wosom, deyar and heritage lists with their detail screens, and the two people lists. Each test
 * starts the backend first. Activities are built with start(), which holds until the progress bar
 * is gone or hidden. List rows are tapped with row(), which waits until the list holds the
 * expected count and its last row is not the loading footer. Each tap is checked through the next
 * started Intent, whose extras are then fed to the detail activity so its texts can be compared
 * with the stored backend item.
 */
package com.torbedex.technologies.qabiltkoraishat;

import static com.torbedex.technologies.qabiltkoraishat.EventsTest.openFollowing;
import static com.torbedex.technologies.qabiltkoraishat.EventsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torbedex.technologies.qabiltkoraishat.Activity.AboutQurichat.*;
import com.torbedex.technologies.qabiltkoraishat.Activity.People.*;
import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.NewsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) throws Exception {
        T a = Robolectric.buildActivity(c, i).setup().get();
        // A layout without a progress bar counts as loaded at once; otherwise the screen counts as
        // loaded as soon as the bar is no longer VISIBLE, whether hidden or gone.
        Backend.waitFor(() -> a.findViewById(R.id.progress_bar) == null || a.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        return a;
    }

    private static String link(Activity a, int id) {
        // Trimmed so the joined link strings compare without stray whitespace around each link.
        return HomeScreensTest.opens(a, a.findViewById(id)).trim();
    }

    /** Waits for all n items of the (paged) list, no loading footer, then taps row pos. */
    private static Intent row(Activity a, int list, int n, int footerType, int pos) throws Exception {
        RecyclerView rv = a.findViewById(list);
        // The count alone can reach n while the last slot is still the footer shown during paging,
        // so the view type at n - 1 is checked too; the about menu passes -1 as the footer type
        // because its list is not paged.
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == n && rv.getAdapter().getItemViewType(n - 1) != footerType);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so pos must
        // be a row on screen; the tests only tap row 0 or the six menu rows.
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aboutMenuIntroSheikhAndDepartments() throws Exception {
        AboutQurichatActivity about = start(AboutQurichatActivity.class, new Intent());
        String screens = "";
        for (int p = 0; p < 6; p++) {
            Intent i = row(about, R.id.abutQ_recycler, 6, -1, p);
            // The greedy regex cuts the class name up to its last dot and puts a space in its
            // place, so ".Activity.AboutQurichat.IntroActivity" becomes " IntroActivity"; the type
            // extra is appended as "null" when it is absent.
            screens += i.getComponent().getShortClassName().replaceAll(".*\\.", " ") + i.getStringExtra("type");
        }
        // Rows 3 and 4 open the same WsomActivity and differ only in their type extra, 2 for deyar
        // and then 1 for wosom.
        assertEquals(" IntroActivitynull QabilaManagerActivitynull QrishatDepartmentActivitynull WsomActivity2 WsomActivity1 MwrosActivitynull", screens);
        assertTrue(text(start(IntroActivity.class, new Intent()), R.id.text_intro).startsWith("نبذة عن القبيلة\n\nقبيلة القريشات"));

        QabilaManagerActivity sheikh = start(QabilaManagerActivity.class, new Intent());
        assertEquals("شيخ القبيلة", text(sheikh, R.id.title));
        sheikh.findViewById(R.id.image).performClick();
        Intent full = shadowOf(sheikh).getNextStartedActivity();
        assertTrue(full.getComponent().getClassName().endsWith("ViewImageActivity") && full.getStringExtra("image").endsWith("/sheikh_elqabila/sheikh.jpg"));

        QrishatDepartmentActivity parts = start(QrishatDepartmentActivity.class, new Intent());
        assertTrue(text(parts, R.id.text_intro).startsWith("تتفرع القبيلة"));
        assertEquals("https://facebook.com/qabilat.koraishat https://twitter.com/qabilat_koraishat https://api.whatsapp.com/send?phone=+966500000000",
                link(parts, R.id.facebook) + " " + link(parts, R.id.twitter) + " " + link(parts, R.id.whatsApp));
    }

    @Test
    public void wosomDeyarAndHeritageOpenTheirDetails() throws Exception {
        // The view count is read before any screen is opened, so the later wait can detect exactly
        // one extra view.
        JsonObject deyar = HomeScreensTest.stored("wesoom_deyar", 4);
        int views = deyar.get("views").getAsInt();
        for (String type : new String[]{"1", "2"}) {
            WsomActivity list = openFollowing(WsomActivity.class, new Intent().putExtra("type", type), R.id.wsom_recycler);
            assertEquals(type.equals("1") ? "وسوم القريشات" : "ديار القريشات", text(list, R.id.title_toolbar));
            // Four items in total, with footer view type 1 for this list, and row 0 is tapped.
            Intent i = row(list, R.id.wsom_recycler, 4, 1, 0);
            // For type "1" the first row is id 1 and for type "2" it is id 5, so each list is
            // filtered by its type.
            assertEquals(type.equals("1") ? "wosom 1" : "deyar 5", i.getStringExtra("type") + " " + i.getStringExtra("id"));
            NewsDetailsActivity d = start(NewsDetailsActivity.class, i);
            assertEquals(i.getStringExtra("title") + i.getStringExtra("content"), text(d, R.id.titleNew) + text(d, R.id.contentNews));
            assertEquals(View.VISIBLE, d.findViewById(R.id.wsomLayout).getVisibility());
        }
        // waitFor rather than assertEquals, because the details request runs asynchronously and
        // the count may still be rising when the loop ends.
        Backend.waitFor(() -> deyar.get("views").getAsInt() == views + 1); // the deyar item's own details were asked for

        // The heritage list uses footer view type 2, unlike the wosom list's 1.
        Intent i = row(openFollowing(MwrosActivity.class, new Intent(), R.id.mwros_recycler), R.id.mwros_recycler, 4, 2, 0);
        assertEquals("mwros 1 القهوة العربية", i.getStringExtra("type") + " " + i.getStringExtra("id") + " " + i.getStringExtra("title"));
        NewsDetailsActivity d = start(NewsDetailsActivity.class, i);
        assertEquals("القهوة العربية" + HomeScreensTest.stored("maweroth_elcoreichat", 0).get("description").getAsString(),
                text(d, R.id.titleNew) + text(d, R.id.contentNews));
    }

    @Test
    public void peopleListsAndDetails() throws Exception {
        for (int type = 0; type < 2; type++) {
            Intent i = row(openFollowing(ListPepoleActivity.class, new Intent().putExtra("type", "" + type), R.id.pepole_recycler), R.id.pepole_recycler, 4, 2, 0);
            // 4 * type picks stored index 0 for type 0 and index 4 for type 1, the first row shown
            // in each list.
            JsonObject p = HomeScreensTest.stored("peoples", 4 * type);
            assertEquals(type + " " + p.get("id"), i.getStringExtra("type") + " " + i.getStringExtra("id"));
            PepoleDetailsActivity d = start(PepoleDetailsActivity.class, i);
            assertEquals(p.get("name").getAsString() + p.get("job").getAsString(), text(d, R.id.name) + text(d, R.id.job));
            // The url row is hidden for type 0 people and shown for type 1, and only then is its
            // link checked.
            assertEquals(type == 0 ? View.GONE : View.VISIBLE, d.findViewById(R.id.urlLayout).getVisibility());
            if (type == 1) assertEquals(p.get("url").getAsString(), link(d, R.id.urlView));
            // Only the WhatsApp link is built from a prefix plus the stored number; the Facebook
            // and Twitter links are expected to equal the stored strings as they are.
            assertEquals("https://api.whatsapp.com/send?phone=" + p.get("whatsup").getAsString() + p.get("facebook").getAsString()
                    + p.get("twitter").getAsString(), link(d, R.id.whatapp) + link(d, R.id.fb) + link(d, R.id.twitter));
        }
    }
}
