/*
 * Uploads the current Firebase token through Api when a preference allows it and the device is
 * online. onHandleIntent loads Pref_manager first, because sendToken reads the stored token id and
 * the login state from it. When the response's success is 1, the service stops itself; error
 * callbacks and unparsable responses are ignored.
 */
package com.torbedex.technologies.qabiltkoraishat.Notification;

import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Token_Service extends IntentService {
    private final String endpoint = "update_device_token";
    private Api api;
    private Pref_manager manager;
    /**
     * Static, so the last fetched token is shared by every instance in the process.
     */
    static String token;

    /**
     * The name "FCM" labels the IntentService's worker thread.
     */
    public Token_Service() {
        super("FCM");
    }

    private void sendToken() {
        token = FirebaseInstanceId.getInstance().getToken();

        api = new Api(getBaseContext(), endpoint, "update_device_token", false);
        HashMap<String, String> params = new HashMap<>();
        // The id comes from the token id stored in Pref_manager. "device_type" starts as "0", and
        // when the user is logged in, the next lines replace it with the user id.
        params.put("id", manager.getTokenId());
        params.put("device_token", token);
        params.put("device_type", "0");
        if (manager.isLogin()) {
            params.put("device_type", manager.getUserId());
        }

        api.postRequest(params, new Api.Network() {
            @Override
            public void response(String response, ProgressDialog progressDialog) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only an integer success of 1 stops the service. getInt throws JSONException,
                    // caught below, when the key is missing or not numeric.
                    if (object.getInt("success") == 1)
                        stopSelf();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {


            }
        });

    }

    /**
     * Both checks must pass, the send-token preference and a network connection; otherwise the
     * intent is dropped with no retry.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        manager = new Pref_manager(getBaseContext());
        if (manager.IsSendToken()) {
            if (Common.isOnline(getBaseContext())) {

                sendToken();

            }
        }
    }
}
