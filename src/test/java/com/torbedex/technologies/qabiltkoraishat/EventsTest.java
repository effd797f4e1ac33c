/*
 * Runs the event screens and the paged list screens in Robolectric against the local backend,
 * reading what their views show. The helpers open screens, read texts, switch connectivity, and
 * point backend.url at a closed port or at a second backend with one list emptied. They pump the
 * main looper through Backend.waitFor until asynchronous answers land. followRanges replays every
 * insert and remove the adapter reports and asserts after each that the tracked view types match
 * the adapter, which catches notifications that misstate a change. Tests that move backend.url
 * rely on each test's @Before resetting it to the shared backend.
 */
package com.torbedex.technologies.qabiltkoraishat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.gson.*;
import com.torbedex.technologies.qabiltkoraishat.Activity.AboutQurichat.*;
import com.torbedex.technologies.qabiltkoraishat.Activity.Event.*;
import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.SocialListActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.People.ListPepoleActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.ListNewsActivity;
import com.torbedex.technologies.qabiltkoraishat.Model.AllEventsModel;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

import backendstub.BackendServer;

import java.io.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;

import okhttp3.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Milliseconds in a day, used to build dates relative to now.
     */
    static final long DAY = 86400000L;

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so whatever the screen does
        // on creating and resuming has already run.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Object in, int id) {
        // Accepts either a screen, searched from its decor view, or any view such as a list row.
        View parent = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String started(Activity screen, String extra) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Gives the simple class name and one string extra, e.g. "EventsActivity today"; a missing
        // extra prints null, and it throws if nothing was started.
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra(extra);
    }

    static void logIn() {
        Pref_manager user = new Pref_manager(RuntimeEnvironment.getApplication());
        // Writes the demo user's id, name and email into preferences, as a login would, without
        // any request.
        user.setData("1", "محمد القرشي", "demo@example.com");
        user.setLogin();
    }

    /** Gives a list room for all its rows, as a user scrolling to its end. */
    static void layOut(View list) {
        // Exact 1000 by 4000 specs make the RecyclerView bind as many rows as fit in that height
        // in one pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
    }

    /** Scrolls to the end; true once every page has come (the last row is an item like the first, no loading footer). */
    static boolean allLoaded(RecyclerView list, int atLeast) {
        layOut(list);
        int count = list.getAdapter().getItemCount();
        // A list still paging ends in a footer whose view type differs from an item's. Comparing
        // the last row with row 0 tells them apart: 8 items with no footer gives true for atLeast
        // 8, while 8 items plus a footer gives false.
        return count >= atLeast && list.getAdapter().getItemViewType(count - 1) == list.getAdapter().getItemViewType(0);
    }

    /** Connectivity lost or regained; regaining it is announced as Android announces it. */
    static void online(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        // Null means there is no active network; on true, a connected Wi-Fi network is set.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Only regaining connectivity sends CONNECTIVITY_ACTION; losing it is silent, so screens
        // notice it only when they next check.
        if (on) app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A user's small scroll of the list, as its scroll listener hears of it. */
    static void scroll(RecyclerView list) {
        // Calls RecyclerView's non-public dispatchOnScrolled with dx 0 and dy 1, so scroll
        // listeners run without any real movement.
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrolled", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 1));
    }

    /** Points the app at a port where a stand-in was and is no more (a server out of reach); gives the port. */
    static int unreachable() throws Exception {
        // Port 0 takes a free port; stopping the backend at once leaves that port closed, so
        // requests to it fail to connect.
        BackendServer gone = BackendServer.start(0, Paths.get("stubs/server/seed.json"));
        gone.stop();
        System.setProperty("backend.url", "http://127.0.0.1:" + gone.port() + "/");
        return gone.port();
    }

    /** A second stand-in whose seed holds none of the given list; the app is pointed at it. */
    static BackendServer serverWithout(String list) throws Exception {
        // Reads the shared seed, replaces the named list with an empty array, and writes the
        // result to a temp file that seeds the new backend.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).getAsJsonObject();
        seed.add(list, new JsonArray());
        BackendServer other = BackendServer.start(0, Files.writeString(Files.createTempFile("seed", ".json"), seed.toString()));
        // The caller must stop it; the next test's @Before points the app back at the shared
        // backend.
        System.setProperty("backend.url", "http://127.0.0.1:" + other.port() + "/");
        return other;
    }

    /** Opens a screen with its answers held back until its list is followed (followRanges) from its first row. */
    static <T extends Activity> T openFollowing(Class<T> type, Intent intent, int list) throws Exception {
        // Backend.holding locks the backend's store, so answers to requests sent while the screen
        // opens wait until the observer is attached; otherwise the first page could land before
        // followRanges and its notifications would go unchecked.
        return Backend.holding(() -> {
            T screen = open(type, intent);
            followRanges(screen.findViewById(list));
            return screen;
        });
    }

    /** Follows the list's adapter: each range it reports inserted or removed must turn the rows (view types) it had into those it has. */
    static void followRanges(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            final List<Integer> rows = new ArrayList<>();
            { onChanged(); }

            @Override
            public void onChanged() {
                // A full change carries no range, so the snapshot is simply retaken.
                rows.clear();
                for (int i = 0; i < adapter.getItemCount(); i++) rows.add(adapter.getItemViewType(i));
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                String told = "inserted " + start + "+" + count + " into " + rows;
                // Before rows are added, the adapter must already hold exactly count more rows
                // than are tracked. Example: with 3 tracked rows, an insert at 3 of 2 needs an
                // adapter count of 5.
                assertTrue(told, start >= 0 && start <= rows.size() && count >= 0 && rows.size() + count == adapter.getItemCount());
                // New rows take the adapter's current types at their positions, shifting later
                // tracked rows right.
                for (int i = start; i < start + count; i++) rows.add(i, adapter.getItemViewType(i));
                check(told);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                String told = "removed " + start + "+" + count + " from " + rows;
                // The removed range must lie inside the tracked rows.
                assertTrue(told, start >= 0 && count >= 0 && start + count <= rows.size());
                rows.subList(start, start + count).clear();
                check(told);
            }

            void check(String told) {
                assertEquals(told, rows.size(), adapter.getItemCount());
                // Every tracked type must equal the adapter's type at the same position, so a
                // footer swapped for an item without a matching notification fails here.
                for (int i = 0; i < rows.size(); i++) assertEquals(told + ", row " + i, (int) rows.get(i), adapter.getItemViewType(i));
            }
        });
    }

    @Test
    public void eventsHomeBannersOpenSliderRowsOpenScreensNoBannersHideIt() throws Exception {
        MainEventActivity home = open(MainEventActivity.class, new Intent());
        SliderLayout slider = home.findViewById(R.id.slider);
        // Banners arrive asynchronously; the slider has a current slide only once they are in.
        Backend.waitFor(() -> slider.getCurrentSlider() != null);
        slider.setCurrentPosition(1);
        // Clicking the second banner starts a viewer with position 1 and the full image list,
        // whose second entry ends in fb2.jpg.
        slider.getCurrentSlider().getView().performClick();
        Intent full = shadowOf(home).getNextStartedActivity();
        assertEquals(1, full.getIntExtra("position", -1));
        assertTrue(full.getStringArrayListExtra("list").get(1).endsWith("/fb2.jpg"));
        RecyclerView rows = home.findViewById(R.id.recycler_event);
        layOut(rows);
        // The three home rows open today's events, all events and the calendar, in that order; the
        // calendar intent has no type_event, hence null.
        String[] opens = {"EventsActivity today", "EventsActivity all", "ViewAllEventOnCalenderActivity null"};
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(opens[i], started(home, "type_event"));
        }
        home.findViewById(R.id.addEvent_but).performClick();
        // The extra "x" is never set, so null is expected; only the started screen matters here.
        assertEquals("AddEventActivity null", started(home, "x"));

        // opened offline (the server out of reach), the banners are asked for once the network comes back
        int port = unreachable();
        online(false);
        SliderLayout later = open(MainEventActivity.class, new Intent()).findViewById(R.id.slider);
        // After a second with the backend out of reach, the slider must still be hidden.
        Backend.waitFor(() -> false, 1000);
        assertEquals(View.GONE, later.getVisibility());
        // A backend restarts on the same port before connectivity returns, so the request the
        // broadcast prompts can succeed.
        BackendServer away = BackendServer.start(port, Paths.get("stubs/server/seed.json"));
        online(true);
        Backend.waitFor(() -> later.getVisibility() == View.VISIBLE && later.getCurrentSlider() != null);
        away.stop();

        // With festival_banners emptied, the slider must hide itself.
        BackendServer other = serverWithout("festival_banners");
        SliderLayout none = open(MainEventActivity.class, new Intent()).findViewById(R.id.slider);
        Backend.waitFor(() -> none.getVisibility() == View.GONE);
        other.stop();
    }

    @Test
    public void todayAndAllEventsShowRemainingTimesPageAndOpenDetails() throws Exception {
        // Opened through openFollowing, so every change to the list's rows is checked from its
        // first row.
        EventsActivity today = openFollowing(EventsActivity.class, new Intent().putExtra("type_event", "today"), R.id.reycler_events);
        RecyclerView list = today.findViewById(R.id.reycler_events);
        // The seed holds two events for today.
        Backend.waitFor(() -> list.getChildCount() == 2);
        assertEquals("حفل زواج آل سالم", text(list.getChildAt(0), R.id.title_event));
        // Remaining time shows as hours or minutes, or as the ended text once the event has
        // passed, depending on when the test runs.
        assertTrue(text(list.getChildAt(0), R.id.event_date).matches(" \\d+ (ساعة|دقيقة) |انتهت المناسبة"));
        list.getChildAt(1).performClick();
        EventDetailsActivity shown = open(EventDetailsActivity.class, shadowOf(today).getNextStartedActivity());
        assertEquals("أمسية شعرية يحييها شعراء القبيلة في الديوان.", text(shown, R.id.content));

        EventsActivity all = openFollowing(EventsActivity.class, new Intent().putExtra("type_event", "all"), R.id.reycler_events);
        RecyclerView paged = all.findViewById(R.id.reycler_events);
        Backend.waitFor(() -> paged.getChildCount() > 0);
        View past = paged.getChildAt(0);
        // The first row of all events is a past event, so its endEvent marker is hidden.
        assertEquals("حفل معايدة", text(past, R.id.title_event));
        assertEquals(View.GONE, past.findViewById(R.id.endEvent).getVisibility());
        past.performClick();
        EventDetailsActivity ended = open(EventDetailsActivity.class, shadowOf(all).getNextStartedActivity());
        // The details of a past event show the ended text and hide the day view.
        assertEquals("إنتهت المناسبة", text(ended, R.id.event_days));
        assertEquals(View.GONE, ended.findViewById(R.id.day).getVisibility());
        // Waits until all 8 items have come through paging; allLoaded lays the list out each time,
        // binding the rows.
        Backend.waitFor(() -> allLoaded(paged, 8));
        View later = paged.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("سباق الهجن", text(later, R.id.title_event));
        // Row 5 lies four or five days ahead; both counts are accepted because the figure depends
        // on when the test runs.
        assertTrue(text(later, R.id.event_days).matches(" بعد [45] يوم "));
        assertEquals(View.VISIBLE, later.findViewById(R.id.endEvent).getVisibility());
    }

    @Test
    public void eventFromNotificationIsFetchedByIdUnknownIdShowsErrorListUnderItKeepsPaging() throws Exception {
        // Opened first and left running, to show that the detail screens opened afterwards do not
        // disturb its paging.
        RecyclerView paged = open(EventsActivity.class, new Intent().putExtra("type_event", "all")).findViewById(R.id.reycler_events);
        Backend.waitFor(() -> paged.getChildCount() > 0);
        // The notify intent carries only the id, so the details are fetched; the layout shows once
        // they arrive.
        EventDetailsActivity event = open(EventDetailsActivity.class, new Intent().putExtra("type", "notify").putExtra("id", "3").putExtra("title", "t"));
        Backend.waitFor(() -> event.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals("حفل تكريم المتفوقين", text(event, R.id.title));
        assertEquals("تكريم أبناء القبيلة المتفوقين دراسياً.", text(event, R.id.content));
        // Event 3 lies two days ahead, so its date text starts with that day's number.
        assertTrue(text(event, R.id.event_date).startsWith(new SimpleDateFormat("dd - ").format(new Date(System.currentTimeMillis() + 2 * DAY))));
        // Two forms are accepted, since the day count shown depends on the current time.
        assertTrue(text(event, R.id.event_days).matches(" 2 يوم | يوم"));
        // An unknown id makes the screen show its error view.
        EventDetailsActivity missing = open(EventDetailsActivity.class, new Intent().putExtra("type", "notify").putExtra("id", "999"));
        Backend.waitFor(() -> missing.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        Backend.waitFor(() -> allLoaded(paged, 8)); // its next pages still come from all_festivals
    }

    @Test
    public void addEventChecksPicksDateTimeAndImageServerStoresItThenMainScreen() throws Exception {
        AddEventActivity add = open(AddEventActivity.class, new Intent());
        View send = add.findViewById(R.id.addEvent_but);
        send.performClick();
        // Not logged in yet, so pressing send opens a dialog before any field check.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        logIn();
        ((TextView) add.findViewById(R.id.event_title)).setText("حفل تجربة التطبيق");
        ((TextView) add.findViewById(R.id.event_content)).setText("وصف الحفل");
        send.performClick();
        TextView date = add.findViewById(R.id.event_date);
        // With title and content filled but no date, the date field gets the required error.
        assertEquals("هذا الحقل مطلوب", date.getError().toString());
        date.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        CalendarView days = picker.findViewById(R.id.calenderView);
        // The date listener is read from CalendarView's internal delegate by reflection; calling
        // it acts as a tap on a day.
        CalendarView.OnDateChangeListener onDay = ReflectionHelpers.getField(ReflectionHelpers.getField(days, "mDelegate"), "mOnDateChangeListener");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // Yesterday is refused with a toast.
        onDay.onSelectedDayChange(days, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        assertEquals("تاريخ غير صالح", ShadowToast.getTextOfLatestToast().toString());
        // -1 + 61 gives a day 60 days ahead, which is accepted.
        day.add(Calendar.DATE, 61);
        onDay.onSelectedDayChange(days, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        ((TimePicker) picker.findViewById(R.id.timePicker)).setHour(19);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(5);
        picker.findViewById(R.id.ok).performClick();
        // The field shows the unpadded y-M-d date and only the hour; the minutes appear only in
        // the stored time checked at the end.
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(day.getTime()) + " الساعة 19", date.getText().toString());
        ((TextView) add.findViewById(R.id.event_numberPhone)).setText("0500000199");
        send.performClick();
        // With every field set but no picture, a toast asks for an image.
        assertEquals("يجب إختيار صورة أولا", ShadowToast.getTextOfLatestToast().toString());

        // Writes an 8 by 8 JPEG to a temp file and serves its path through a RoboCursor's _data
        // column for the chosen content URI, so the screen can resolve the gallery pick to a file.
        File picture = File.createTempFile("event", ".jpg");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
        RoboCursor gallery = new RoboCursor();
        gallery.setColumnNames(List.of("_data"));
        gallery.setResults(new Object[][]{{picture.getPath()}});
        Uri chosen = Uri.parse("content://gallery.example/images/7");
        shadowOf(add.getContentResolver()).setCursor(chosen, gallery);
        // Storage read permission is granted beforehand, so the image tap does not stop at a
        // permission request.
        shadowOf(add.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        add.findViewById(R.id.addImage_layout).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // Hands the chosen URI back to the screen as a successful pick result.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        send.performClick();
        // A successful upload finishes the screen.
        Backend.waitFor(add::isFinishing);
        assertEquals("تم إضافة المناسبة بنجاح", ShadowToast.getTextOfLatestToast().toString());
        assertEquals("MainScreen null", started(add, "x"));
        // Reads all_events straight from the backend over HTTP to see what was stored.
        String stored = new OkHttpClient().newCall(new Request.Builder().url(Api.baseUrl("") + "all_events").build()).execute().body().string();
        // The stored record must hold the title, the description, 19:05:00 on the picked day, an
        // image name starting with festival_, the phone and user id 1 from logIn.
        assertTrue(stored, stored.matches(".*\"حفل تجربة التطبيق\",\"description\":\"وصف الحفل\",\"festival_date\":\""
                + new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 19:05:00\",\"image\":\"festival_[^\"]+\",\"phone\":\"0500000199\",\"user_id\":\"1\".*"));
    }

    @Test
    public void calendarMarksEventDaysTitleFollowsMonthsADayOpensItsEvents() throws Exception {
        ViewAllEventOnCalenderActivity screen = open(ViewAllEventOnCalenderActivity.class, new Intent());
        // The layout shows only after the events have loaded.
        Backend.waitFor(() -> screen.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        CompactCalendarView calendar = screen.findViewById(R.id.compactcalendar_view);
        Date today = new Date(), tomorrow = new Date(today.getTime() + DAY);
        // Two events fall on today and none on tomorrow.
        assertEquals(2, calendar.getEvents(today).size());
        assertEquals(0, calendar.getEvents(tomorrow).size());
        SimpleDateFormat title = new SimpleDateFormat("MMMM - yyyy");
        // Scrolling one month right changes the month title, and scrolling back restores it.
        calendar.scrollRight();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals(title.format(next.getTime()), text(screen, R.id.month));
        calendar.scrollLeft();
        assertEquals(title.format(today), text(screen, R.id.month));

        // The day-click listener is taken from the calendar's controller by reflection, so taps
        // can be made directly.
        CompactCalendarView.CompactCalendarViewListener tap = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "compactCalendarController"), "listener");
        tap.onDayClick(tomorrow);
        // A day without events gives a toast and starts nothing.
        assertEquals("لا توجد مناسبات في هذا اليوم", ShadowToast.getTextOfLatestToast().toString());
        tap.onDayClick(today);
        Intent day = shadowOf(screen).getNextStartedActivity();
        // A day with events passes them on as a parcelable list; the second one is the poetry
        // evening.
        List<AllEventsModel.Datum> events = day.getParcelableArrayListExtra("data");
        assertEquals("أمسية شعرية", events.get(1).getTitle());
        RecyclerView list = open(AllEventsActivity.class, day).findViewById(R.id.reycler_events);
        // The list screen shows both events from the intent, with the wedding first.
        assertEquals(2, list.getChildCount());
        assertEquals("حفل زواج آل سالم", text(list.getChildAt(0), R.id.title_event));

        BackendServer none = serverWithout("festivals"); // no events: the calendar shows unmarked
        ViewAllEventOnCalenderActivity empty = open(ViewAllEventOnCalenderActivity.class, new Intent());
        Backend.waitFor(() -> empty.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        // Even with no events, the progress bar goes and the layout shows.
        assertEquals(View.GONE, empty.findViewById(R.id.progress_bar).getVisibility());
        none.stop();
    }

    /** The paged lists: a page missed offline (through a pause) or on a failed request comes on the next scroll. */
    @Test
    public void pagedListsAskAgainForAPageMissedOfflineOrFailed() throws Exception {
        // Each row gives a screen, its intent, its list's id and the total number of items across
        // all pages.
        Object[][] lists = {{EventsActivity.class, new Intent().putExtra("type_event", "all"), R.id.reycler_events, 8},
                {WsomActivity.class, new Intent().putExtra("type", "1"), R.id.wsom_recycler, 4},
                {MwrosActivity.class, new Intent(), R.id.mwros_recycler, 4},
                {ListPepoleActivity.class, new Intent().putExtra("type", "0"), R.id.pepole_recycler, 4},
                {ListNewsActivity.class, new Intent().putExtra("type", "song1").putExtra("title", "شعر"), R.id.news_recycler, 4},
                {SocialListActivity.class, new Intent().putExtra("id", "1").putExtra("type", "image").putExtra("title", "صور"), R.id.social_recycler, 4}};
        for (Object[] l : lists) {
            Class<? extends Activity> type = (Class<? extends Activity>) l[0];
            int all = (int) l[3];
            BackendServer other = BackendServer.start(0, Paths.get("stubs/server/seed.json")); // the seed's items alone
            System.setProperty("backend.url", "http://127.0.0.1:" + other.port() + "/");
            // Only create() runs here, so connectivity can be cut before start and resume.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, (Intent) l[1]).create();
            online(false); // before the first page is shown and its end reached
            RecyclerView rows = screen.start().resume().visible().get().findViewById((int) l[2]);
            Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
            layOut(rows);
            // A pause and resume while offline, then connectivity back and one scroll, must be
            // enough to fetch every remaining page.
            screen.pause().resume();
            online(true);
            scroll(rows);
            Backend.waitFor(() -> allLoaded(rows, all));
            // Exactly the total: no page is added twice and no footer remains.
            assertEquals(all, rows.getAdapter().getItemCount());

            screen = Robolectric.buildActivity(type, (Intent) l[1]).create();
            Thread.sleep(1000); // page 1 has come; the server goes away before the list is shown and asks for page 2
            other.stop();
            RecyclerView failing = screen.start().resume().visible().get().findViewById((int) l[2]);
            Backend.waitFor(() -> failing.getAdapter().getItemCount() > 0);
            layOut(failing);
            Backend.waitFor(() -> false, 1500);
            // While page 2 cannot be fetched, the count stays at 3.
            assertEquals(3, failing.getAdapter().getItemCount());
            // Restarted on the same port, so the app's URL works again; one scroll must then bring
            // the rest.
            other = BackendServer.start(other.port(), Paths.get("stubs/server/seed.json"));
            scroll(failing);
            Backend.waitFor(() -> allLoaded(failing, all));
            // Again exactly the total after the retry, so the failed page is not added twice.
            assertEquals(all, failing.getAdapter().getItemCount());
            other.stop();
        }
    }
}
