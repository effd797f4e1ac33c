/*
 * On each Firebase instance-ID token refresh, starts Token_Service, which does the upload on its
 * own worker thread.
 */
package com.torbedex.technologies.qabiltkoraishat.Notification;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FI_IDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        Intent i = new Intent(this, Token_Service.class);
        startService(i);
    }
}
