/*
 * Hosts the five tabs in a pager linked to a TabLayout, opens on the page at index 4, and
 * registers the device's push token with the server. The adapter receives this activity as its
 * OpenMain callback, so pages can call openMainFragment to jump back to index 4. sendToken runs on
 * every create but returns early if the token was already sent or the device is offline. In the
 * offline case it tries again on the next create.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torbedex.technologies.qabiltkoraishat.Adapter.ViewPagerAdapter;
import com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment.OpenMain;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Home screen: the five main tabs, opening on the main fragment (the last page).
 */
public class MainScreen extends AppCompatActivity implements OpenMain {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        bind();
        init();
        sendToken();
    }

    private void bind() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void init() {
        // isFirstTime is read only here, at creation, so the adapter sees the flag as it was when
        // this screen opened.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this, new Pref_manager(this).isFirstTime()));
        tabLayout.setupWithViewPager(viewPager);
        // The jump runs after the adapter is set, because ViewPager ignores setCurrentItem while
        // it has no adapter.
        openMainFragment();
    }

    /**
     * Registers this device's token once (no id yet); the answered id is what Token_Service sends
     * on later refreshes.
     */
    private void sendToken() {
        final Pref_manager manager = new Pref_manager(this);
        if (manager.IsSendToken() || !Common.isOnline(this))
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("device_token", FirebaseInstanceId.getInstance().getToken());
        params.put("device_type", "0");
        new Api(this, "update_device_token", "update_device_token", false).postRequest(params, new Api.Network() {
            @Override
            public void response(String response, ProgressDialog progressDialog) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("success") == 1) {
                        // The id is stored before the sent flag is set, so a device marked as sent
                        // also has the id that later refreshes send.
                        manager.setTokenId(object.getString("id"));
                        manager.sendToken();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
            }
        });
    }

    @Override
    public void openMainFragment() {
        // Called both at creation and by pages through the OpenMain callback.
        viewPager.setCurrentItem(4);
    }
}
