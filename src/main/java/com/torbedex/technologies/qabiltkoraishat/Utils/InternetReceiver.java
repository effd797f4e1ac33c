package com.torbedex.technologies.qabiltkoraishat.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity receiver: the connectivity broadcast is sticky and also arrives on registration, so
 * the listener is called only when the device is really online.
 */
public class InternetReceiver extends BroadcastReceiver {
    private InternetListener listener;

    public InternetReceiver(InternetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Offline broadcasts are dropped without a call. Every online broadcast calls the listener
        // again, so it must tolerate repeats.
        if (Common.isOnline(context)) {
            // The listener is not null-checked and must be set in the constructor.
            listener.networkConnected();
        }
    }

    public interface InternetListener {
        void networkConnected();
    }
}
