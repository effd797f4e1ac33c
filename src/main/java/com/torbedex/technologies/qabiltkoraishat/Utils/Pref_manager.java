/*
 * Persists a user's profile, social links, push token and app flags as key/value pairs in one
 * private SharedPreferences store. Each getter reads its key directly with a fixed default. Each
 * setter writes one or more keys through the single Editor made in the constructor, then calls
 * commit, which writes synchronously, so values survive new instances and restarts. No call order
 * is required, and reads before any write return the defaults.
 */
package com.torbedex.technologies.qabiltkoraishat.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref_manager {
    private static final String FILE_NAME = "user_info";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String EMAIL = "email";
    private static final String PHONE = "phone";
    private static final String INSTA = "insta";
    private static final String FACEBOOK = "facebook";
    private static final String TWITTER = "twitter";
    private static final String YOUTUBE = "youtube";
    private static final String WHATSAPP = "whatsapp";
    private static final String LOGIN = "login";
    private static final String FIRST_TIME = "first_time";
    private static final String TOKEN_Id = "token_id";
    private static final String IS_SEND_TOKEN = "send_token";
    private static final String NOTIFY = "notify";
    private SharedPreferences sharedPreferences;
    /**
     * Created once and reused by every setter. Each setter commits its own puts, so no edits stay
     * pending between calls.
     */
    private SharedPreferences.Editor editor;

    public Pref_manager(Context context) {
        // Every key below lives in this one store named "pref_manage", opened in private mode.
        sharedPreferences = context.getSharedPreferences("pref_manage", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public boolean IsSendToken() {
        // False until sendToken runs, and nothing in this class sets it back to false.
        return sharedPreferences.getBoolean(IS_SEND_TOKEN, false);
    }

    public String getEmail() {
        // A key that was never written returns the empty string rather than null. All string
        // getters here behave the same way.
        return sharedPreferences.getString(EMAIL, "");
    }

    public String getFacebook() {
        return sharedPreferences.getString(FACEBOOK, "");
    }

    public String getInsta() {
        return sharedPreferences.getString(INSTA, "");
    }

    public String getPhone() {
        return sharedPreferences.getString(PHONE, "");
    }

    public String getTokenId() {
        return sharedPreferences.getString(TOKEN_Id, "");
    }

    public String getTwitter() {
        return sharedPreferences.getString(TWITTER, "");
    }

    public String getUserId() {
        return sharedPreferences.getString(USER_ID, "");
    }

    public String getUserName() {
        return sharedPreferences.getString(USER_NAME, "");
    }

    public String getWhatsapp() {
        return sharedPreferences.getString(WHATSAPP, "");
    }

    public String getYoutube() {
        return sharedPreferences.getString(YOUTUBE, "");
    }

    public boolean isFirstTime() {
        return sharedPreferences.getBoolean(FIRST_TIME, false);
    }

    public boolean isLogin() {
        return sharedPreferences.getBoolean(LOGIN, false);
    }

    /**
     * Unlike the other flags this defaults to true, so notifications count as on until
     * setNotift(false) is stored.
     */
    public boolean isNotify() {
        return sharedPreferences.getBoolean(NOTIFY, true);
    }

    /**
     * Clears only the login flag. The user id, name, email, token and links stay stored, so their
     * getters still return them after logout.
     */
    public void logout() {
        editor.putBoolean(LOGIN, false);
        editor.commit();
    }

    public void sendToken() {
        editor.putBoolean(IS_SEND_TOKEN, true);
        editor.commit();
    }

    /**
     * All three keys go into one commit, so they are saved together.
     */
    public void setData(String id, String name, String email) {
        editor.putString(USER_ID, id);
        editor.putString(USER_NAME, name);
        editor.putString(EMAIL, email);
        editor.commit();
    }

    public void setFacebook(String value) {
        editor.putString(FACEBOOK, value);
        editor.commit();
    }

    public void setFirstTime() {
        editor.putBoolean(FIRST_TIME, true);
        editor.commit();
    }

    public void setInsta(String value) {
        editor.putString(INSTA, value);
        editor.commit();
    }

    public void setLogin() {
        editor.putBoolean(LOGIN, true);
        editor.commit();
    }

    public void setNotift(boolean notify) {
        editor.putBoolean(NOTIFY, notify);
        editor.commit();
    }

    public void setPhone(String value) {
        editor.putString(PHONE, value);
        editor.commit();
    }

    /**
     * Storing a new token leaves the send flag untouched, so IsSendToken stays true once sendToken
     * has run.
     */
    public void setTokenId(String token) {
        editor.putString(TOKEN_Id, token);
        editor.commit();
    }

    public void setTwitter(String value) {
        editor.putString(TWITTER, value);
        editor.commit();
    }

    public void setWhatsapp(String value) {
        editor.putString(WHATSAPP, value);
        editor.commit();
    }

    public void setYoutube(String value) {
        editor.putString(YOUTUBE, value);
        editor.commit();
    }
}
