/*
 * Loads one block of introductory HTML text from the "intro" endpoint and shows it in a single
 * text view. `handelView` keeps the layout, spinner, no-internet panel and error panel mutually
 * exclusive. `init` fetches at once when the device is online and otherwise shows the no-internet
 * panel. `onResume` either fetches or registers a connectivity receiver that fetches when the
 * network comes back. `onPause` unregisters that receiver. `isDataLoaded` and `isOpenReceiver` are
 * shared between these lifecycle methods so the fetch starts at most once per activity instance.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.AboutQurichat;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity {

    private View noInternet, error, layout, progressbar;
    private Api api;
    private final String url = "intro";
    private TextView text;
    private boolean isDataLoaded;
    private boolean isOpenReceiver;
    private InternetReceiver receiver;

    private void bind() {
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        layout = findViewById(R.id.layout);
        progressbar = findViewById(R.id.progress_bar);
        text = findViewById(R.id.text_intro);
    }

    /**
     * Each flag sets exactly one panel to VISIBLE or GONE. Every call site passes a single true
     * (or all false), so one state shows at a time.
     */
    private void handelView(boolean layoutv, boolean progress, boolean internet, boolean erroreq) {
        if (layoutv)
            layout.setVisibility(View.VISIBLE);
        else
            layout.setVisibility(View.GONE);
        if (progress)
            progressbar.setVisibility(View.VISIBLE);
        else
            progressbar.setVisibility(View.GONE);
        if (internet)
            noInternet.setVisibility(View.VISIBLE);
        else
            noInternet.setVisibility(View.GONE);
        if (erroreq)
            error.setVisibility(View.VISIBLE);
        else
            error.setVisibility(View.GONE);
    }


    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(IntroActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    private void init() {
        // When online, the spinner shows until `loadData` replaces it with the text or the error
        // panel.
        if (Common.isOnline(this)) {
            handelView(false, true, false, false);
            loadData();
            // The flag is set as soon as the request is sent, not when it succeeds. After an
            // error, `onResume` therefore does not retry, and the error panel stays.
            isDataLoaded = true;
        } else
            handelView(false, false, true, false);
    }

    private void loadData() {
        // Sends no parameters, so the request is defined only by the endpoint given to the `Api`
        // constructor in `onCreate`.
        api.getRequest(new HashMap<String, String>(), new Api.Network() {
            @Override
            public void error(String err, String code, ProgressDialog dialog) {
                handelView(false, false, false, true);
            }

            @Override
            public void response(String response, ProgressDialog dialog) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any response without `success` equal to 1, and any body that fails to parse
                    // or lacks "about" or "intro", ends on the error panel.
                    if (jsonObject.getInt("success") == 1) {
                        JSONObject jsonObjectInside = jsonObject.getJSONObject("about");
                        // `Html.fromHtml` renders the server's markup, such as bold text or line
                        // breaks, instead of showing raw tags.
                        text.setText(Html.fromHtml(jsonObjectInside.getString("intro")));
                        handelView(true, false, false, false);
                    } else
                        handelView(false, false, false, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handelView(false, false, false, true);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // `api` must exist before `init`, because `init` can call `loadData` at once.
        api = new Api(this, url, "intro", false);
        bind();
        init();
        onClick();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered only while the screen is visible. After a pause with no data
        // yet, `onResume` builds and registers a new one.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // `onCreate`'s `init` runs before this on first start. When it already sent the request,
        // `isDataLoaded` is true and both branches are skipped.
        if (!Common.isOnline(this) && !isDataLoaded) {
            handelView(false, false, true, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    // On the first connectivity broadcast the receiver fetches, marks the load as
                    // started, and unregisters itself so later network changes do not fetch again.
                    handelView(false, true, false, false);
                    loadData();
                    isDataLoaded = true;
                    isOpenReceiver = false;
                    unregisterReceiver(receiver);
                }
            });
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver, intentFilter);
            isOpenReceiver = true;
        } else if (Common.isOnline(this) && !isDataLoaded) {
            handelView(false, true, false, false);
            loadData();
            isDataLoaded = true;
        }
    }
}
