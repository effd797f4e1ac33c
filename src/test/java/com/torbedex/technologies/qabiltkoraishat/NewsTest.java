/*
 * Tests the news, poetry and story screens: category cards lead to a paged news list, rows open
 * NewsDetailsActivity, and the details screen handles favourites, the full image, sharing and view
 * counts. Helpers statically imported from EventsTest open screens, read view text and set network
 * conditions. listOf waits until both pages of a list are in. Further tests cover details opened
 * from a notification, which must fetch their item, details shown while offline or failing, and
 * the "yesterday" rule of Common.newsDate.
 */
package com.torbedex.technologies.qabiltkoraishat;

import static com.torbedex.technologies.qabiltkoraishat.EventsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.*;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;

import java.io.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /** Opens a paged list, scrolls it to its end and returns it once both pages (4 items) are in. */
    static RecyclerView listOf(ListNewsActivity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.news_recycler);
        Backend.waitFor(() -> allLoaded(list, 4));
        return list;
    }

    @Test
    public void newsCategoryPagesDetailsShowLabelFavouriteAndFullImage() throws Exception {
        // Logged in, so the favourite button toggles; the logged-out case below shows a login
        // dialog instead.
        logIn();
        QabilaNewsActivity categories = openFollowing(QabilaNewsActivity.class, new Intent().putExtra("type", "news"), R.id.qabilaNews_recycler);
        RecyclerView cards = categories.findViewById(R.id.qabilaNews_recycler);
        // Three category cards; card 1 is the one whose title and list are checked.
        Backend.waitFor(() -> cards.getChildCount() == 3);
        cards.getChildAt(1).performClick();
        Intent category = shadowOf(categories).getNextStartedActivity();
        assertEquals("التهاني والتبريكات", category.getStringExtra("title"));
        ListNewsActivity news = open(ListNewsActivity.class, category);
        RecyclerView list = listOf(news);
        // The list has been scrolled to its end, so the last child is the oldest item. Its view
        // count is read so that the second visit can expect one more.
        View oldest = list.getChildAt(list.getChildCount() - 1);
        int views = Integer.parseInt(text(oldest, R.id.viewersNews));
        // An item that has not been opened yet carries the new label. After the visit below, the
        // list shows views + 1 with the old label.
        assertEquals("جديد", text(oldest, R.id.typeNews));
        oldest.performClick();
        NewsDetailsActivity details = open(NewsDetailsActivity.class, shadowOf(news).getNextStartedActivity());
        assertEquals("تهنئة بالترقية", text(details, R.id.titleNew));
        assertEquals("نهنئ الأخ سلطان بمناسبة ترقيته إلى رتبة أعلى.", text(details, R.id.contentNews));
        // The details screen shows the same count and label as the list row it was opened from.
        assertEquals(views + " جديد", text(details, R.id.news_viewrs) + " " + text(details, R.id.typeNews));
        details.findViewById(R.id.addFav).performClick();
        // Each tap toggles the favourite, and the caption switches between the remove text and the
        // add text.
        assertEquals("حذف من المفضله", text(details, R.id.favText));
        details.findViewById(R.id.addFav).performClick();
        assertEquals("إضافة للمفضلة", text(details, R.id.favText));
        details.findViewById(R.id.news_image).performClick();
        // The full-image Intent carries the item's image URL, which ends in its stored path.
        assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra("image").endsWith("/news/n8.jpg"));

        // Reopening from the same category Intent fetches the list again, so the server's updated
        // count and label show.
        RecyclerView again = listOf(open(ListNewsActivity.class, category));
        View seen = again.getChildAt(again.getChildCount() - 1);
        assertEquals((views + 1) + " قديم", text(seen, R.id.viewersNews) + " " + text(seen, R.id.typeNews));
    }

    @Test
    public void newsFromNotificationIsFetchedLoggedOutFavouriteAsksLoginShareSendsText() throws Exception {
        // A notify Intent carries only the id and a title, so the screen must fetch the rest from
        // the server before its layout shows.
        NewsDetailsActivity notified = open(NewsDetailsActivity.class, new Intent().putExtra("type", "notify").putExtra("id", "9").putExtra("title", "t"));
        Backend.waitFor(() -> notified.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals("وفاة العم سالم", text(notified, R.id.titleNew));
        assertEquals("انتقل إلى رحمة الله العم سالم، والعزاء في ديوان القبيلة.", text(notified, R.id.contentNews));
        // For a notified item the new/old label is hidden.
        assertEquals(View.GONE, notified.findViewById(R.id.typeNews).getVisibility());
        notified.findViewById(R.id.addFav).performClick();
        // While logged out, a favourite tap shows a dialog instead of toggling.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        File picture = File.createTempFile("news", ".jpg");
        // A real 8x8 JPEG in a temporary file gives the share flow a local image URI to load.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
        NewsDetailsActivity shared = open(NewsDetailsActivity.class, new Intent().putExtra("type", "news").putExtra("id", "2")
                .putExtra("title", "عنوان").putExtra("content", "نص الخبر").putExtra("time", "2024-05-01 18:30:00").putExtra("image", Uri.fromFile(picture).toString()));
        shared.findViewById(R.id.share).performClick();
        System.gc(); // the device may collect garbage while the image loads
        Backend.waitFor(() -> { // time runs on (Picasso batches its answers every 200 ms)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(shared).peekNextStartedActivity() != null;
        });
        // Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND Intent. Its text begins
        // with the title and the content, each followed by a blank line, and the image is attached
        // as a stream.
        Intent send = shadowOf(shared).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("عنوان\n\nنص الخبر\n\n"));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A shown item stays on screen offline and when its background request fails; a notification item waits for the network. */
    @Test
    public void detailsOfflineOrFailingKeepTheirItemNotificationItemWaitsForTheNetwork() throws Exception {
        // The Intent describes the item fully, so the details screen can show it without waiting
        // for the server.
        Intent item = new Intent().putExtra("type", "news").putExtra("id", "2").putExtra("title", "عنوان")
                .putExtra("content", "نص الخبر").putExtra("time", "2024-05-01 18:30:00").putExtra("image", "https://media.example/n.jpg");
        online(false);
        // Opened offline, the fully described item still displays, while the notify item below
        // shows the no-internet panel.
        NewsDetailsActivity shown = open(NewsDetailsActivity.class, item);
        NewsDetailsActivity notified = open(NewsDetailsActivity.class, new Intent().putExtra("type", "notify").putExtra("id", "9").putExtra("title", "t"));
        assertEquals(View.VISIBLE, notified.findViewById(R.id.noInternet).getVisibility());
        // Once back online, the notification item loads without being reopened.
        online(true);
        Backend.waitFor(() -> notified.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals("وفاة العم سالم", text(notified, R.id.titleNew));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.layout).getVisibility());
        // The item that was already shown keeps its layout, and its progress bar is gone.
        assertEquals(View.GONE, shown.findViewById(R.id.progress_bar).getVisibility());

        unreachable();
        NewsDetailsActivity failed = open(NewsDetailsActivity.class, item);
        // waitFor with a 1500 ms limit returns false because the error panel never appears in that
        // time; the content from the Intent stays.
        assertFalse(Backend.waitFor(() -> failed.findViewById(R.id.error).getVisibility() == View.VISIBLE, 1500));
        assertEquals("نص الخبر", text(failed, R.id.contentNews));
    }

    @Test
    public void poetryAndStoriesListsPageAndOpenDetails() throws Exception {
        // Each case gives the list's type extra, the type expected on the details Intent, and the
        // expected title of the last row.
        String[][] cases = {{"song1", "song", "قصيدة في الحكمة"}, {"song2", "story", "قصة رحلة الحج"}};
        for (String[] c : cases) {
            ListNewsActivity songs = open(ListNewsActivity.class, new Intent().putExtra("type", c[0]).putExtra("title", "شعر"));
            RecyclerView list = listOf(songs);
            // Child 3 is the fourth and last item once both pages are in.
            list.getChildAt(3).performClick();
            Intent open = shadowOf(songs).getNextStartedActivity();
            assertEquals(c[1], open.getStringExtra("type"));
            NewsDetailsActivity details = open(NewsDetailsActivity.class, open);
            assertEquals(c[2], text(details, R.id.titleNew));
            // The details screen shows the content that the list passed in the Intent.
            assertEquals(open.getStringExtra("content"), text(details, R.id.contentNews));
            // Only stories show wsomLayout.
            assertEquals(c[1].equals("story") ? View.VISIBLE : View.GONE, details.findViewById(R.id.wsomLayout).getVisibility());
        }
    }

    /** The news, poetry and notification lists date an item a day old (24 to 47 hours) "yesterday". */
    @Test
    public void listDateIsYesterdayFrom24To47HoursThenTheFullDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // One DAY back falls in the window and must read as yesterday. Two DAYs back is past it
        // and must match the month-name date.
        assertEquals("أمس", Common.newsDate(format.format(new Date(now - DAY))));
        String twoDays = format.format(new Date(now - 2 * DAY));
        assertEquals(Common.getMonthName(twoDays), Common.newsDate(twoDays));
    }
}
