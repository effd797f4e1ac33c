/*
 * Turns each incoming Firebase data message into a system notification when the user's preference
 * allows it. onMessageReceived copies the payload's title, body, image, type and id into fields.
 * handelIntent, handelLargeImage and sendNotification then read those fields, so they must run
 * after the copying. The type string picks both the tap target (event details, news details or the
 * store page) and the expanded style (big text with a rate-us or logo icon, or a big picture
 * fetched over HTTP).
 */
package com.torbedex.technologies.qabiltkoraishat.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.torbedex.technologies.qabiltkoraishat.Activity.Event.EventDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.NewsDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FM_Service extends FirebaseMessagingService {
    /**
     * These are per-message fields; each onMessageReceived call overwrites them before
     * sendNotification reads them.
     */
    private Pref_manager manager;
    private String title, description, image_path, type, id;
    /**
     * Prefix that is joined with the payload's "image" value to form image_path.
     */
    private final String base_image = "https://media-host.example/public/";


    /**
     * Maps type to the activity opened on tap. "1" opens event details and "2" opens news details,
     * each passing the id, the title and type "notify". "100" opens the store listing for this
     * package. Any other type, including null, returns null, so the notification has no tap
     * action.
     */
    private Intent handelIntent() {
        Intent intent = null;
        if ("1".equals(type)) {
            intent = new Intent(this, EventDetailsActivity.class);
            intent.putExtra("type", "notify");
            intent.putExtra("id", id);
            intent.putExtra("title", title);
        } else if ("2".equals(type)) {
            intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra("type", "notify");
            intent.putExtra("id", id);
            intent.putExtra("title", title);
        } else if ("100".equals(type)) {
            final String appName = getApplication().getPackageName();
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
        }

        return intent;
    }

    /**
     * Downloads image_path synchronously and decodes it. It returns null if the URL is malformed,
     * if the connection or read throws IOException, or if the data can't be decoded.
     */
    private Bitmap handelLargeImage() {

        Bitmap b = null;
        try {
            URL imageUrl = new URL(image_path);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream iss = conn.getInputStream();
            // decodeStream returns null, without throwing, for data it can't decode.
            b = BitmapFactory.decodeStream(iss);
            iss.close();
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
        }

        return b;
    }

    private void sendNotification() {
        PendingIntent pendingIntent = null;

        // handelIntent is called again below to build the PendingIntent, which gives a fresh
        // Intent with the same contents.
        if (handelIntent() != null) {
            // FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_UPDATE_CURRENT gives a still
            // unused one this message's extras. Android 12 and later refuse one without
            // FLAG_IMMUTABLE or FLAG_MUTABLE for the app's target SDK.
            pendingIntent = PendingIntent.getActivity(this, 0, handelIntent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        }
        // The default notification sound, auto-cancel and default priority apply to every type.
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setPriority(Notification.PRIORITY_DEFAULT);

        // With no tap target, the notification gets no content intent, so tapping it opens
        // nothing.
        if (pendingIntent != null)
            noBuilder.setContentIntent(pendingIntent);

        // Type "100" uses the rate-us icon with a big-text style, and "200" uses the logo with a
        // big-text style. Every other type, including "1", "2" and null, downloads the image for a
        // big-picture style.
        if ("100".equals(type)) {
            noBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.rateus))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(description)
                            .setBigContentTitle(title)
                            .setSummaryText("قيم التطبيق"));

        } else if ("200".equals(type)) {
            noBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(description)
                            .setBigContentTitle(title)
                            .setSummaryText("إشعار جديد"));
        } else {
            // handelLargeImage runs on the calling thread, so the notification isn't posted until
            // the download finishes or fails.
            noBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(handelLargeImage())
                            .setBigContentTitle(title)
                            .setSummaryText(description));

        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so each new notification replaces the one posted before it.
        notificationManager.notify(0, noBuilder.build());

    }

    /**
     * Reads the data payload, where a missing key gives null. A missing "image" makes image_path
     * end in the text "null", because string concatenation turns null into that text.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        manager = new Pref_manager(this);
        title = remoteMessage.getData().get("title");
        description = remoteMessage.getData().get("body");
        image_path = base_image + remoteMessage.getData().get("image");
        type = remoteMessage.getData().get("type");
        id = remoteMessage.getData().get("id");

        // The notify setting in Pref_manager only gates posting; the payload fields are stored
        // even when it is off.
        if (manager.isNotify())
            sendNotification();
    }
}
