/*
 * Drives the image and video library screens against the test backend: a department grid opens a
 * department list, and a row of that list opens image details or a video player. The tapRow helper
 * chains these steps, because it returns the Intent that the tapped row started and the test feeds
 * that Intent to the next screen. Backend.start runs before each test. The image test also covers
 * the banner slider, the full-size viewer, a social link, an unknown id and a server that cannot
 * be reached.
 */
package com.torbedex.technologies.qabiltkoraishat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.ImageDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.SliderActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.SocialListActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.SocilaCategoryActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.ViedoActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.ViewImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ss.com.bannerslider.views.BannerSlider;

/**
 * The Robolectric runner gives each test a simulated Android framework, so activities can be built
 * and their views clicked without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /** Opens a library screen (its ranges followed), waits until its list holds count items (all pages) and taps row pos. */
    private static Intent tapRow(Class<? extends Activity> screen, Intent start, int list, int count, int pos) throws Exception {
        Activity activity = EventsTest.openFollowing(screen, start, list);
        RecyclerView recycler = activity.findViewById(list);
        // A count check alone is not enough, because while a page is pending the last position can
        // hold another view type, such as a loading footer. Requiring the last item to share item
        // 0's view type means the final page has replaced that footer.
        Backend.waitFor(() -> recycler.getAdapter().getItemCount() == count
                && recycler.getAdapter().getItemViewType(count - 1) == recycler.getAdapter().getItemViewType(0));
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so pos
        // must be a row that is on screen.
        recycler.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // getNextStartedActivity removes the Intent it returns, so the next call sees the activity
        // started after this one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void imageDepartmentGridDetailsSliderAndLinks() throws Exception {
        // Row 0 of the image grid is department 1, and its Intent carries the id and title that
        // the department list is opened with below.
        Intent grid = tapRow(SocilaCategoryActivity.class, new Intent().putExtra("type", "image"), R.id.category_recycler, 2, 0);
        assertEquals("1", grid.getStringExtra("id"));
        assertEquals("صور المناسبات", grid.getStringExtra("title"));
        // department 1 holds 4 images: page 1 (3) and page 2 (1), no loading footer left
        Intent details = tapRow(SocialListActivity.class, grid, R.id.social_recycler, 4, 0);
        assertEquals("1", details.getStringExtra("id"));

        // setup() runs create, start and resume, so the details request is already under way when
        // the waits below begin.
        ImageDetailsActivity image = Robolectric.buildActivity(ImageDetailsActivity.class, details).setup().get();
        TextView title = image.findViewById(R.id.title_toolbar);
        // The title is filled in only from the server's answer, so the test waits for it before it
        // checks the slider.
        Backend.waitFor(() -> title.getText().length() > 0);
        assertEquals("حفل الزواج الجماعي", title.getText().toString());
        BannerSlider slider = image.findViewById(R.id.banner_slider);
        // There are two banners. Tapping child 1 must open SliderActivity on that same page, which
        // the ViewPager's current item confirms.
        assertEquals(2, slider.getAdapter().getCount());
        slider.getChildAt(1).performClick();
        Intent banner = shadowOf(image).getNextStartedActivity();
        assertEquals(SliderActivity.class.getName(), banner.getComponent().getClassName());
        ViewPager pages = Robolectric.buildActivity(SliderActivity.class, banner).setup().get().findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());

        image.findViewById(R.id.image).performClick();
        Intent full = shadowOf(image).getNextStartedActivity();
        // The full-image Intent carries the image's absolute URL.
        assertEquals("https://media.example/public/uploads/image_lib/i1.jpg", full.getStringExtra("image"));
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, full).setup().get();
        ((View) viewer.findViewById(R.id.image).getParent()).performClick(); // a tap beside the image closes it
        assertTrue(viewer.isFinishing());
        image.findViewById(R.id.facebook).performClick();
        // The Facebook button starts a view Intent whose data is the page address.
        assertEquals("https://facebook.com/qabilat.koraishat", shadowOf(image).getNextStartedActivity().getDataString());

        // an image id the server does not hold ends on the error panel
        ImageDetailsActivity missing = Robolectric.buildActivity(ImageDetailsActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        // Id 999 is not on the server, so the error panel shows and the content layout stays
        // hidden.
        Backend.waitFor(() -> missing.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.findViewById(R.id.layout).getVisibility());

        EventsTest.unreachable(); // a department list whose first page fails ends on the error panel
        // The grid Intent is reused so the same department is requested again, this time with the
        // backend unreachable.
        SocialListActivity down = Robolectric.buildActivity(SocialListActivity.class, grid).setup().get();
        Backend.waitFor(() -> down.findViewById(R.id.error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void videoDepartmentGridOpensPlayer() throws Exception {
        // Row 1 of the video grid; the type extra "viedo" passes unchanged into the list's Intent.
        Intent grid = tapRow(SocilaCategoryActivity.class, new Intent().putExtra("type", "viedo"), R.id.category_recycler, 2, 1);
        assertEquals("viedo", grid.getStringExtra("type"));
        assertEquals("مقاطع المناسبات", grid.getStringExtra("title"));
        // Row 2 of the four videos is tapped, and its Intent targets ViedoActivity.
        Intent video = tapRow(SocialListActivity.class, grid, R.id.social_recycler, 4, 2);
        assertEquals(ViedoActivity.class.getName(), video.getComponent().getClassName());
        WebView player = Robolectric.buildActivity(ViedoActivity.class, video).setup().get().findViewById(R.id.webView);
        // The WebView shadow records the last URL the player loaded, which here is the embed
        // address of that video.
        assertEquals("https://www.youtube.com/embed/vidB0000003", shadowOf(player).getLastLoadedUrl());
    }
}
