/*
 * Tests the notification list, the push handling in FM_Service, and token upload against the
 * started backend. The list helpers open NotificationActivity, wait for its progress bar to go,
 * and find the row drawn highest; that row is the last adapter item, not item 0. push builds a
 * data message, passes it to a newly created FM_Service, and returns the notification posted under
 * id 0, so each assertion sees how type and id choose the tap target. The token test chains
 * MainScreen's registration, a refresh in FI_IDService, and the Token_Service upload that the
 * refresh starts.
 */
package com.torbedex.technologies.qabiltkoraishat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.torbedex.technologies.qabiltkoraishat.Activity.Event.EventDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.MainScreen;
import com.torbedex.technologies.qabiltkoraishat.Activity.More.NotificationActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.NewsDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Adapter.NotificationAdapter;
import com.torbedex.technologies.qabiltkoraishat.Notification.FI_IDService;
import com.torbedex.technologies.qabiltkoraishat.Notification.FM_Service;
import com.torbedex.technologies.qabiltkoraishat.Notification.Token_Service;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The application context and its NotificationManager are shared by push and the assertions;
     * the manager's shadow lists what FM_Service posted.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /** Opens the list the way the home bell does (its ranges followed) and waits for the server's answer. */
    private static NotificationActivity openList() throws Exception {
        NotificationActivity screen = EventsTest.openFollowing(NotificationActivity.class, new Intent(), R.id.notif_recycler);
        // The progress bar going away marks the server's answer, whether the list has items or is
        // empty.
        Backend.waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return screen;
    }

    /** The row shown highest on the screen. */
    private static View topRow(NotificationActivity screen) {
        RecyclerView list = screen.findViewById(R.id.notif_recycler);
        View top = list.getChildAt(0);
        // Comparing each child's top edge gives the highest row, however the layout orders its
        // children.
        for (int i = 1; i < list.getChildCount(); i++) if (list.getChildAt(i).getTop() < top.getTop()) top = list.getChildAt(i);
        return top;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }
    @Test
    public void listNewestOnTopDeleteOneThenAll() throws Exception {
        NotificationActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.notif_recycler);
        // The backend holds four notifications.
        assertEquals(4, list.getAdapter().getItemCount());
        View top = topRow(screen);
        assertEquals("حفل زواج آل سالم", title(top));

        // offline the delete is refused with a toast
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection. The original NetworkInfo is kept
        // so it can be restored afterwards.
        network.setActiveNetworkInfo(null);
        top.findViewById(R.id.delete).performClick();
        // The delete is refused with the no-connection toast, and the list keeps all four items.
        assertEquals(app.getString(R.string.no_connection_message), ShadowToast.getTextOfLatestToast());
        network.setActiveNetworkInfo(online);

        top.findViewById(R.id.delete).performClick();
        // The count drops only after the server confirms the delete.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("تم حذف الإشعار بنجاح", ShadowToast.getTextOfLatestToast());
        // A fresh list proves the delete reached the server: three items are left, and the next
        // newest is on top.
        NotificationActivity again = openList();
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.notif_recycler)).getAdapter().getItemCount());
        assertEquals("وفاة العم سالم", title(topRow(again)));

        shadowOf(again).clickMenuItem(R.id.deleteAllNotify);
        // Delete-all asks for confirmation in a dialog, and its ok button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Backend.waitFor(() -> again.findViewById(R.id.noItem).getVisibility() == View.VISIBLE);
        assertEquals("تم الحذف بنجاح", ShadowToast.getTextOfLatestToast());
        // A list opened afresh is empty too, so the server cleared everything.
        assertEquals(View.VISIBLE, openList().findViewById(R.id.noItem).getVisibility());
    }

    /** Starts the screen a tap opened and waits for the title the server sends. */
    private static String shownTitle(Class<? extends Activity> screen, Intent opened, int titleView) throws Exception {
        // setup() starts the screen, and its title is filled in later from the server's answer.
        TextView title = Robolectric.buildActivity(screen, opened).setup().get().findViewById(titleView);
        Backend.waitFor(() -> title.getText().length() > 0);
        return title.getText().toString();
    }

    @Test
    public void tapOpensEventOrNews() throws Exception {
        NotificationActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.notif_recycler);
        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // type 1, event 1
        assertEquals("حفل زواج آل سالم", shownTitle(EventDetailsActivity.class, shadowOf(screen).getNextStartedActivity(), R.id.title));
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // type 2, news 9
        assertEquals("وفاة العم سالم", shownTitle(NewsDetailsActivity.class, shadowOf(screen).getNextStartedActivity(), R.id.titleNew));
    }

    /** Posts a data message (a null type leaves the key out) and gives the notification shown. */
    private Notification push(String type, String id) {
        // Map.of gives an immutable map, so it is copied into a HashMap before the image and the
        // optional type are added.
        Map<String, String> data = new HashMap<>(Map.of("id", id, "title", "عنوان " + type, "body", "نص"));
        data.put("image", "uploads/news/n7.jpg");
        if (type != null) data.put("type", type);
        // Each call creates a new service instance and passes it a message that carries only data.
        Robolectric.buildService(FM_Service.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Each push posts under id 0 and replaces the previous notification. The result is null
        // when nothing was posted.
        return shadowOf(notifications).getNotification(0);
    }

    @Test
    public void pushMessagesPostOneNotificationEachUnlessSwitchedOff() {
        // Type 1 targets EventDetailsActivity and passes on the message's id.
        Intent event = shadowOf(push("1", "7").contentIntent).getSavedIntent();
        assertEquals(EventDetailsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("7", event.getStringExtra("id"));
        Notification news = push("2", "7");
        // There is still one notification after two pushes, because the second replaced the first.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(NewsDetailsActivity.class.getName(), shadowOf(news.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(news.extras.get(Notification.EXTRA_PICTURE)); // the picture's host cannot be reached
        assertEquals("9", shadowOf(push("2", "9").contentIntent).getSavedIntent().getStringExtra("id")); // not the unused one's 7
        // Type 100 opens the store page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(push("100", "7").contentIntent).getSavedIntent().getDataString());
        // Type 200 and a missing type still post the title, but with no tap action.
        for (String type : new String[]{"200", null}) {
            Notification text = push(type, "7");
            assertEquals("عنوان " + type, text.extras.getString(Notification.EXTRA_TITLE));
            assertNull(text.contentIntent);
        }

        notifications.cancelAll();
        new Pref_manager(app).setNotift(false);
        // After cancelAll and with the notification setting off, a push posts nothing, so the
        // lookup returns null.
        assertNull(push("2", "7"));
    }

    @Test
    public void tokenRegisteredAtStartThenRefreshUploadsItWithTheStoredId() throws Exception {
        Pref_manager manager = new Pref_manager(app);
        // Building MainScreen starts token registration. IsSendToken turns true once the upload
        // succeeds, and the id returned by the server is then read.
        Robolectric.buildActivity(MainScreen.class).setup();
        Backend.waitFor(manager::IsSendToken);
        String id = manager.getTokenId();

        // Firebase hands out a new token, then reports the refresh
        app.getSharedPreferences("firebase_instance_id_stub", Context.MODE_PRIVATE).edit().putString("token", "refreshed-" + id).commit();
        FI_IDService refresh = Robolectric.buildService(FI_IDService.class).create().get();
        refresh.onTokenRefresh();
        // onTokenRefresh starts Token_Service, and the test takes that Intent from the shadow and
        // runs it by hand.
        Intent upload = shadowOf(refresh).getNextStartedService();
        assertEquals(Token_Service.class.getName(), upload.getComponent().getClassName());
        // startCommand(0, 1) delivers the Intent with flags 0 and start id 1.
        Robolectric.buildService(Token_Service.class, upload).create().startCommand(0, 1);
        // The wait ends when a second response has been logged under this tag.
        Backend.waitFor(() -> ShadowLog.getLogsForTag("update_device_token_response").size() == 2);

        // the server moved the record of that id to the new token: its notifications carry the id
        NotificationActivity screen = openList();
        NotificationAdapter adapter = (NotificationAdapter) ((RecyclerView) screen.findViewById(R.id.notif_recycler)).getAdapter();
        // The token id on the first item is compared as text with the stored id.
        assertEquals(id, "" + adapter.getItem(0).getTokenId());
    }
}
