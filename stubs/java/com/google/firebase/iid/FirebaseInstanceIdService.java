// Stand-in for Firebase's FirebaseInstanceIdService (no Google Play services or push servers here):
// a plain Service whose onTokenRefresh() subclasses override; nothing calls it here.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public FirebaseInstanceIdService() {
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
