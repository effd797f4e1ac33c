// Stand-in for Firebase Instance ID (no Google Play services or push servers here): getToken() returns
// this install's token, made once from a random UUID and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_instance_id_stub";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token; // used only when no application context can be found

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This stub never returns null, unlike Firebase, whose getToken() gives null until a token has
     * been generated.
     */
    public synchronized String getToken() {
        Context context = currentApplication();
        if (context == null) {
            if (token == null) token = newToken();
            return token;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_TOKEN, null);
        if (saved == null) {
            saved = newToken();
            prefs.edit().putString(KEY_TOKEN, saved).commit();
        }
        return saved;
    }

    private static String newToken() {
        return "local-" + UUID.randomUUID().toString().replace("-", "");
    }

    /** android.app.ActivityThread.currentApplication() via reflection (hidden API); null if unavailable. */
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Exception e) {
            return null;
        }
    }
}
