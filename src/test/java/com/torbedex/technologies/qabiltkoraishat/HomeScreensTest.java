/*
 * Robolectric tests drive MainScreen through its ViewPager tabs and the screens it launches,
 * against a backend started before each test. The helpers switch tabs and flush the main looper,
 * fill a field and click a button to read back that field's error, and click a view to summarise
 * the next started intent. Another helper reads records out of the backend server's store through
 * reflection. The tests cover the home tab's links and section grid, subscription and news
 * validation ending in stored records, and the partners list through to the call permission.
 * Shadow state such as the latest toast, dialog and started intent carries results between steps.
 */
package com.torbedex.technologies.qabiltkoraishat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backendstub.BackendServer;
import com.google.gson.JsonObject;
import com.torbedex.technologies.qabiltkoraishat.Activity.MainScreen;
import com.torbedex.technologies.qabiltkoraishat.Activity.People.SupportActivity;
import com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment.*;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Permission names that are checked against what the activities request, then granted through
     * the shadow application.
     */
    private static final String STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE, CALL = android.Manifest.permission.CALL_PHONE;

    @Before
    public void startBackend() throws Exception {
        // Each test starts with the backend running, and calls Backend.waitFor on a condition
        // before asserting on data loaded from it.
        Backend.start();
    }

    /** An item the stand-in holds in a section of its store (index < 0 counts from the end). */
    @SuppressWarnings("unchecked")
    static JsonObject stored(String section, int index) throws Exception {
        // Reads Backend's static server field, then its store, then the store's data map keyed by
        // section name; if a field is renamed, getDeclaredField throws and the test fails.
        Object store = field(BackendServer.class, "store").get(field(Backend.class, "server").get(null));
        List<JsonObject> items = ((Map<String, List<JsonObject>>) field(store.getClass(), "data").get(store)).get(section);
        // With 5 items, index -1 becomes 5 + -1 = 4, the last item.
        return items.get(index < 0 ? items.size() + index : index);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared on c itself, not inherited ones, and
        // setAccessible lets private ones be read.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static String values(JsonObject o, String... keys) {
        String s = "";
        // Joins the keys' string values with single spaces, and trim drops the trailing one; a
        // missing key makes Gson's get return null, so getAsString throws.
        for (String k : keys) s += o.get(k).getAsString() + " ";
        return s.trim();
    }

    private static View tab(MainScreen a, int pos, Class<?> c) {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(pos, false);
        // The switch skips animation, and idling the looper lets the pager attach the fragment and
        // create its view; only fragments the pager has created are searched, and the first
        // instance of c wins.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError(c);
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" into "null", so equals and startsWith never see
        // null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String send(View root, int field, String text, int button) {
        EditText e = root.findViewById(field);
        e.setText(text);
        root.findViewById(button).performClick();
        // Returns "null" when the click set no error, so the same call both asserts a validation
        // message and submits a valid value.
        return String.valueOf(e.getError());
    }

    /** Clicks the view; tells what it started: "Class type,title" or " data". */
    static String opens(Activity a, View v) {
        v.performClick();
        // Pops the oldest queued intent; if the click started nothing, i is null and the next line
        // throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        String what = i.getData() != null ? i.getDataString() : i.getStringExtra("type") + "," + i.getStringExtra("title");
        // The component's short name is cut to the part after the last dot, so a link intent with
        // no component gives " " plus its URI, while NotificationActivity with no extras gives
        // "NotificationActivity null,null".
        return (i.getComponent() == null ? "" : i.getComponent().getShortClassName().replaceAll(".*\\.", "")) + " " + what;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void homeTabSocialBellSectionsAndOfflineLinks() throws Exception {
        // A tall screen from the h2000dp qualifier lets all nine section items be laid out, so
        // findViewHolderForAdapterPosition below finds each one instead of returning null.
        MainScreen a = Robolectric.buildActivity(MainScreen.class).setup().get();
        Pref_manager m = new Pref_manager(a);
        // A non-empty saved Facebook link shows the links response has been handled.
        Backend.waitFor(() -> !m.getFacebook().isEmpty());
        String links = "";
        for (int id : new int[]{R.id.facebook, R.id.twitter, R.id.insta, R.id.youtube, R.id.whatapp}) links += opens(a, a.findViewById(id));
        assertEquals(" https://facebook.com/qabilat.koraishat https://twitter.com/qabilat_koraishat https://instagram.com/qabilat.koraishat"
                + " https://youtube.com/@qabilat.koraishat https://api.whatsapp.com/send?phone=+966500000000", links);
        assertEquals("NotificationActivity null,null", opens(a, a.findViewById(R.id.notify)));
        // After the bell is clicked the badge layout is gone, while HomeTabTest finds it visible
        // before any click.
        assertEquals(View.GONE, a.findViewById(R.id.notfyLayout).getVisibility());
        RecyclerView rv = a.findViewById(R.id.category_recycler);
        String sections = "";
        // Positions 0 to 8 of the section grid, each result followed by "|".
        for (int p = 0; p < 9; p++) sections += opens(a, rv.findViewHolderForAdapterPosition(p).itemView) + "|";
        assertEquals("AboutQurichatActivity null,null|MainEventActivity null,null|QabilaNewsActivity news,null|ListPepoleActivity 0,null|"
                + "ListPepoleActivity 1,null|ListNewsActivity song1,شعر وشعراء|ListNewsActivity song2,قصة وقصيدة|"
                + "SocilaCategoryActivity image,null|SocilaCategoryActivity viedo,null|", sections);

        // This saved link is what the next screens fall back to when no fresh one arrives.
        m.setTwitter("twitter.com/saved");
        EventsTest.unreachable(); // online, but the request fails
        MainScreen failed = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertEquals(" https://twitter.com/saved", opens(failed, failed.findViewById(R.id.twitter)));
        // With no active network, activities built from here on are offline; the banner is hidden
        // and the saved link is still used.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainScreen offline = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.MarqueeText).getVisibility());
        assertEquals(" https://twitter.com/saved", opens(offline, offline.findViewById(R.id.twitter)));
    }

    @Test
    public void subscriptionChecksThenSubscribes() throws Exception {
        MainScreen a = Robolectric.buildActivity(MainScreen.class).setup().get();
        View v = tab(a, 1, SubscriptionFragment.class);
        v.findViewById(R.id.cityName).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ListView cities = picker.findViewById(R.id.listView);
        // Cities load asynchronously into the picker's list; five are expected.
        Backend.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 5);
        picker.dismiss();
        // A three-part name is rejected, and its field's error text is returned.
        assertEquals("من فضلك أدخل الإسم الرباعي ", send(v, R.id.user_name, "محمد أحمد القرشي", R.id.sendBut));
        send(v, R.id.user_name, "محمد أحمد علي القرشي", R.id.sendBut);
        // The picker was dismissed above, so showing again means a four-part name without a city
        // reopens it instead of sending.
        assertTrue(picker.isShowing());
        // Position 1 is the city later stored, with country "2".
        shadowOf(cities).performItemClick(1);
        assertEquals("رقم هاتف غير صحيح", send(v, R.id.phone, "abc", R.id.sendBut));
        send(v, R.id.phone, "0500000123", R.id.sendBut);
        Backend.waitFor(() -> toast().equals("تم الإشتراك بنجاح"));
        // After a successful subscription the pager has moved to tab 4.
        assertEquals(4, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("محمد أحمد علي القرشي 2 جدة 0500000123", values(stored("subscriptions", -1), "name", "country", "city", "phone"));
    }

    @Test
    public void addNewsLoginChecksImageAndSend() throws Exception {
        tab(Robolectric.buildActivity(MainScreen.class).setup().get(), 2, AddNewsFragment.class).findViewById(R.id.addEvent_but).performClick();
        // Without a login, the add button opens a dialog whose subtitle asks the user to log in.
        assertEquals("يجب تسجيل الدخول لإضافة خبر", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.subTitle)).getText().toString());

        Pref_manager m = new Pref_manager(RuntimeEnvironment.getApplication());
        m.setData("1", "محمد القرشي", "demo@example.com");
        m.setLogin();
        // The user data and login flag are saved before building a new MainScreen, so this one
        // sees the logged-in state.
        MainScreen a = Robolectric.buildActivity(MainScreen.class).setup().get();
        View v = tab(a, 2, AddNewsFragment.class);
        Backend.waitFor(() -> v.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        String required = "هذا الحقل مطلوب";
        // Fields are checked in order: title, category, content, phone, then image; each valid
        // value moves the check to the next one.
        assertEquals(required, send(v, R.id.news_title, "", R.id.addEvent_but));
        send(v, R.id.news_title, "خبر تجريبي", R.id.addEvent_but);
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // A missing category both shows the required toast and opens a picker listing 3
        // categories.
        assertEquals(required + " 3", toast() + " " + categories.getAdapter().getCount());
        // Position 1 is stored as cat_id 2.
        shadowOf(categories).performItemClick(1);
        assertEquals(required, send(v, R.id.news_content, "", R.id.addEvent_but));
        send(v, R.id.news_content, "تفاصيل الخبر", R.id.addEvent_but);
        assertEquals("رقم الهاتف غير صحيح", send(v, R.id.news_numberPhone, "x", R.id.addEvent_but));
        send(v, R.id.news_numberPhone, "0500000009", R.id.addEvent_but);
        assertEquals("يجب إختيار صورة أولا", toast());

        v.findViewById(R.id.addImage_layout).performClick(); // asks for the storage permission; granted, the gallery opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The request code is taken from the recorded request, and 0 is PERMISSION_GRANTED; idling
        // afterwards lets the gallery intent be started.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, new String[]{STORAGE}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        // Inserting a row into the shadow media store gives the pick result a real content URI to
        // read.
        Uri picked = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The hidden add-image icon shows the picked image was accepted.
        assertEquals(View.GONE, v.findViewById(R.id.addImageIcon).getVisibility());

        v.findViewById(R.id.addEvent_but).performClick();
        Backend.waitFor(() -> toast().startsWith("تم إضافة الخبر بنجاح"));
        assertEquals(4, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        // A successful send clears the title field.
        assertEquals("", ((EditText) v.findViewById(R.id.news_title)).getText().toString());
        JsonObject n = stored("news", -1);
        // user_id 1 comes from the setData call above.
        assertEquals("خبر تجريبي 2 تفاصيل الخبر 0500000009 1", values(n, "title", "cat_id", "details", "phone", "user_id"));
        assertTrue(n.get("image").getAsString().startsWith("news_")); // the Base64 image was decoded and kept
    }

    @Test
    public void partnersPageOpenAndCall() throws Exception {
        MainScreen a = EventsTest.openFollowing(MainScreen.class, new Intent(), R.id.support_recycler); // the partners tab is built with the home tab
        RecyclerView paged = tab(a, 3, SuportFragment.class).findViewById(R.id.support_recycler);
        // The partners list loads five items.
        Backend.waitFor(() -> paged.getAdapter().getItemCount() == 5);
        tab(a, 1, SubscriptionFragment.class); // paging away destroys the partners' view; back, it is made anew
        RecyclerView rv = tab(a, 3, SuportFragment.class).findViewById(R.id.support_recycler);
        Backend.waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 5);
        assertEquals(1, rv.getAdapter().getItemViewType(4)); // the last page leaves no loading footer
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Built from the intent the item click started, so its extras come from partner 0.
        SupportActivity s = Robolectric.buildActivity(SupportActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Compares partner 0's stored name, address and image with the screen's name and location
        // and the image extra, cut to the text after its last slash.
        assertEquals(values(stored("partners", 0), "name", "address", "image"), ((TextView) s.findViewById(R.id.name)).getText() + " "
                + ((TextView) s.findViewById(R.id.location)).getText() + " " + s.getIntent().getStringExtra("image").replaceAll(".*/", ""));

        s.findViewById(R.id.call).performClick();
        assertEquals(CALL, shadowOf(s).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PERMISSION_DENIED, which shows a toast instead of calling.
        s.onRequestPermissionsResult(1, new String[]{CALL}, new int[]{-1});
        assertEquals("يجب أخد السماحية أولا", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL);
        // Drops any intent still queued from earlier clicks, so opens reads the one this click
        // starts.
        shadowOf(s).clearNextStartedActivities();
        // The call intent has no component and a tel: URI holding the partner's number.
        assertEquals(" tel:+966500000201", opens(s, s.findViewById(R.id.call)));
    }
}
