package com.torbedex.technologies.qabiltkoraishat.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds ACTION_VIEW intents for the social links. The native app handles the link when it is
 * installed and accepts it; otherwise the link opens in the browser. An empty link opens the
 * site's home page.
 */
public class SocialCommunication {

    public static Intent openFacebookApp(Context context, String link) {
        return open(context, link, "https://www.facebook.com", "com.facebook.katana");
    }

    public static Intent openTwitterApp(Context context, String link) {
        return open(context, link, "https://twitter.com", "com.twitter.android");
    }

    public static Intent openInstgramApp(Context context, String link) {
        return open(context, link, "https://www.instagram.com", "com.instagram.android");
    }

    public static Intent openYoutube(Context context, String link) {
        return open(context, link, "https://www.youtube.com", "com.google.android.youtube");
    }

    /**
     * A full link is used as is; a phone number goes through the WhatsApp send link.
     */
    public static Intent openWhatApp(String number) {
        // A value already starting with http is used as given. An empty one falls through to the
        // WhatsApp home page.
        if (!TextUtils.isEmpty(number) && !number.startsWith("http")) {
            number = "https://api.whatsapp.com/send?phone=" + number;
        }
        // A null context means no package is set, so this is always a generic view intent.
        return open(null, number, "https://www.whatsapp.com", null);
    }

    private static Intent open(Context context, String link, String home, String app) {
        if (TextUtils.isEmpty(link)) {
            link = home;
        } else if (!link.startsWith("http")) {
            link = "https://" + link;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Without a context the package cannot be checked, so none is set.
        if (context != null && app != null) {
            intent.setPackage(app);
            // The app is missing or does not take this link, so the browser opens it.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
            }
        }
        return intent;
    }
}
