/*
 * Covers the screens reached from the More tab: settings, password change, profile editing,
 * favourites, About and Contact, plus the More rows of MainScreen. Accounts are created with
 * register, and forms are driven with fill and submit, helpers statically imported from
 * AccountTest. prefs reads the saved Pref_manager state after each action. Confirmation dialogs
 * are answered through ShadowDialog, and results are read from toasts, started Intents and the
 * backend's login endpoint.
 */
package com.torbedex.technologies.qabiltkoraishat;

import static com.torbedex.technologies.qabiltkoraishat.AccountTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.technologies.qabiltkoraishat.Activity.MainScreen;
import com.torbedex.technologies.qabiltkoraishat.Activity.More.*;
import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.NewsDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Database.Fav;
import com.torbedex.technologies.qabiltkoraishat.Database.FavModel;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

import okhttp3.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Creates a new manager over the application context each time, used to read what the screens
     * saved.
     */
    private static Pref_manager prefs() {
        return new Pref_manager(RuntimeEnvironment.getApplication());
    }

    /**
     * buildActivity without an Intent, followed by setup(), creates, starts and resumes the
     * screen.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void settingsSwitchClearFavouritesSupportAndLogout() throws Exception {
        register("خالد", "khaled@example.com", "khaled1");
        Fav fav = new Fav(RuntimeEnvironment.getApplication());
        // A favourite stored for the registered user, so that clearing favourites has something to
        // delete.
        fav.addITem(new FavModel(prefs().getUserId(), "1", "news", "t", "c", "i", "3", "2024-05-01 18:30:00"));
        SettingActivity a = start(SettingActivity.class);
        // Notifications start switched on, and tapping the switch through fill turns the
        // preference off.
        assertTrue(((Switch) a.findViewById(R.id.toggelNotification)).isChecked());
        fill(a, R.id.toggelNotification);
        assertFalse(prefs().isNotify());
        fill(a, R.id.deleteFav);
        // Clearing favourites asks for confirmation; ok empties the store and shows the success
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(fav.getAllItem().isEmpty());
        assertEquals("تم الحذف بنجاح", ShadowToast.getTextOfLatestToast());
        fill(a, R.id.tvTahaqomMobile);
        // The support row opens a WhatsApp link with the fixed support number.
        assertEquals("https://api.whatsapp.com/send?phone=+10000000000", shadowOf(a).getNextStartedActivity().getDataString());
        fill(a, R.id.logout);
        // Logout also asks for confirmation, then clears the login flag and starts MainScreen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(prefs().isLogin());
        assertEquals("MainScreen", screen(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void changePasswordNeedsTheRightOldOne() throws Exception {
        register("هند", "hind@example.com", "hind11");
        ReplayCangePasswordActivity a = start(ReplayCangePasswordActivity.class);
        // All three fields are filled, but the wrong old password is refused with a toast.
        submit(a, R.id.confrim_change_password_but, R.id.oldPassword, "wrong1", R.id.newPassword, "hind22", R.id.confirmNewPassword, "hind22");
        assertEquals("من فضلك أدخل كلمة المرور بشكل صحيح", ShadowToast.getTextOfLatestToast());
        // Only the old password is changed on the second submit; the new password fields keep
        // their values.
        submit(a, R.id.confrim_change_password_but, R.id.oldPassword, "hind11");
        assertEquals("تم تغير كلمة السر بنجاح", ShadowToast.getTextOfLatestToast());
        // Reaching MainScreen by logging in with the new password proves the server stored it.
        assertEquals("MainScreen", screen(login("hind@example.com", "hind22")));
    }

    @Test
    public void editProfileSavesNameEmailAndPhone() throws Exception {
        register("فهد", "fahd@example.com", "fahd11");
        EditProfileActivity a = start(EditProfileActivity.class);
        submit(a, R.id.confirm_editProfile, R.id.editProfile_name, "فهد علي", R.id.editProfile_email, "fahd2@example.com",
                R.id.edit_profile_phone, "0555123456");
        assertEquals("تم تحديث البيانات بنجاح", ShadowToast.getTextOfLatestToast());
        // The phone is saved locally as soon as the update succeeds.
        assertEquals("0555123456", prefs().getPhone());
        login("fahd2@example.com", "fahd11"); // the server's name and e-mail, stored again at login
        assertEquals("فهد علي", prefs().getUserName());
        assertEquals("fahd2@example.com", prefs().getEmail());

        a = start(EditProfileActivity.class); // the phone alone changed is stored on the server too
        submit(a, R.id.confirm_editProfile, R.id.edit_profile_phone, "0555999888");
        // A direct OkHttp login against the API returns the user record as JSON, which must hold
        // the new phone; passing user as the assertion message prints the record if it does not.
        String user = new OkHttpClient().newCall(new Request.Builder().url(Api.baseUrl("") + "login").post(new FormBody.Builder()
                .add("email", "fahd2@example.com").add("password", "fahd11").build()).build()).execute().body().string();
        assertTrue(user, user.contains("\"phone\":\"0555999888\""));
    }

    @Test
    public void favouritesListStoredItemsAndOpenThem() throws Exception {
        // Logged out and with nothing stored, the favourites screen shows its empty panel.
        assertEquals(View.VISIBLE, start(FavActivity.class).findViewById(R.id.noItem).getVisibility());
        register("ريم", "reem@example.com", "reem11");
        Intent details = new Intent().putExtra("type", "news")
                .putExtra("id", "5").putExtra("title", "خبر").putExtra("content", "نص").putExtra("image", "https://media.example/n.jpg")
                .putExtra("time", "2024-05-01 18:30:00").putExtra("viewer", "7").putExtra("flag", "1");
        // Adding a favourite from a details screen with full extras stores the item for the
        // logged-in user.
        fill(Robolectric.buildActivity(NewsDetailsActivity.class, details).setup().get(), R.id.addFav);
        FavActivity a = start(FavActivity.class);
        RecyclerView list = a.findViewById(R.id.favRecycler);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("خبر", ((TextView) row.findViewById(R.id.title_news)).getText().toString());
        row.performClick();
        NewsDetailsActivity shown = Robolectric.buildActivity(NewsDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("نص", text(shown, R.id.contentNews));
        // When opened from favourites, the details screen shows the remove caption, so the item is
        // recognised as stored.
        assertEquals("حذف من المفضله", text(shown, R.id.favText));
    }

    /** Taps a row of the More tab (tab 0) of a new MainScreen: its label and the screen it opened. */
    private static String tapMoreRow(int pos) {
        MainScreen main = start(MainScreen.class);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) main.findViewById(R.id.more_recycler)).findViewHolderForAdapterPosition(pos).itemView;
        row.performClick();
        // Returns the row's label and the name that screen gives for the started Intent, joined by
        // a space.
        return ((TextView) row.findViewById(R.id.text_more)).getText() + " " + screen(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void moreTabOpensItsScreens() throws Exception {
        assertEquals("المفضلة FavActivity", tapMoreRow(0));
        assertEquals("عن التطبيق AboutActivity", tapMoreRow(1));
        assertEquals("اتصل بنا ContactUsActivity", tapMoreRow(2));
        // Row 3 opens login while logged out, and opens settings once the login flag is set.
        assertEquals("تسجيل الدخول LoginActivity", tapMoreRow(3));
        prefs().setLogin();
        assertEquals("الإعدادات SettingActivity", tapMoreRow(3));

        assertTrue(text(start(AboutActivity.class), R.id.aboutText).startsWith("تطبيق قبيلة قريش يجمع أخبار القبيلة"));
        Backend.waitFor(() -> !prefs().getWhatsapp().isEmpty()); // links saved by the home tab from "main"
        ContactUsActivity contact = start(ContactUsActivity.class);
        assertEquals(View.VISIBLE, contact.findViewById(R.id.facebook).getVisibility());
        fill(contact, R.id.whatsapp);
        // The contact WhatsApp link uses the number saved from the home tab, not the support
        // number that settings uses.
        assertEquals("https://api.whatsapp.com/send?phone=+966500000000", shadowOf(contact).getNextStartedActivity().getDataString());
    }
}
