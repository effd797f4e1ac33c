/*
 * Fetches a single record from the "sheikh_elqabila" endpoint and shows its title, description and
 * image. A tap on the image opens a full-image viewer. `handelView` switches between the content
 * layout, spinner, no-internet panel and error panel. `init` and `onResume` start the one fetch
 * either at once or through a connectivity receiver when the device comes back online. `onPause`
 * removes that receiver. `isDataLoaded` and `isOpenReceiver` are shared across these lifecycle
 * methods so the fetch runs at most once per instance.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.AboutQurichat;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.ViewImageActivity;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QabilaManagerActivity extends AppCompatActivity {

    private ImageView imageView;
    private Api api;
    private final String url = "sheikh_elqabila";
    private TextView title, text;
    private View noInternet, error, layout, progressbar;
    private boolean isDataLoaded;
    private boolean isOpenReceiver;
    private InternetReceiver receiver;
    /**
     * Filled only by a successful response. The image tap handler reads it, so before that it
     * still holds null.
     */
    private String image_path;

    private void bind() {
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        layout = findViewById(R.id.layout);
        progressbar = findViewById(R.id.progress_bar);
        text = findViewById(R.id.text);
        title = findViewById(R.id.title);
        imageView = findViewById(R.id.image);
    }

    /**
     * Each flag sets one panel to VISIBLE or GONE. Callers pass one true at a time, so only one
     * state is visible.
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

    /**
     * The request counts as done once sent, so a later `onResume` does not repeat it even if it
     * failed.
     */
    private void init() {
        if (Common.isOnline(QabilaManagerActivity.this)) {
            handelView(false, true, false, false);
            loadDate();
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false);
        }
    }

    private void loadDate() {
        // The empty map means no query parameters, so the endpoint fixed in `onCreate` alone
        // defines the request.
        api.getRequest(new HashMap<String, String>(), new Api.Network() {
            @Override
            public void error(String err, String code, ProgressDialog dialog) {
                handelView(false, false, false, true);
            }

            @Override
            public void response(String response, ProgressDialog dialog) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The record is read from the key "shiekh". A missing key or field throws
                    // `JSONException`, and the catch below turns that into the error panel.
                    if (jsonObject.getInt("success") == 1) {
                        JSONObject sheikh = jsonObject.getJSONObject("shiekh");
                        title.setText(sheikh.getString("title"));
                        text.setText(sheikh.getString("description"));
                        // The image URL is a fixed upload folder plus the file name from the
                        // response, and the same string is later passed to the full-image viewer.
                        image_path="https://tribe-portal.example/app/public/uploads/sheikh_elqabila/" + sheikh.getString("image");
                        // The layout is made visible right after the image load starts, not when
                        // it finishes. The holder drawable shows until Picasso finishes or fails.
                        Picasso.with(QabilaManagerActivity.this).load(image_path)
                                .placeholder(R.drawable.holder)
                                .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                // A failed download leaves the holder drawable in place of the
                                // image.
                                imageView.setImageResource(R.drawable.holder);
                            }
                        });
                        handelView(true, false, false, false);
                    } else
                        handelView(false, false, false, true);
                } catch (JSONException e) {
                    handelView(false, false, false, true);
                }

            }
        });
    }

    private void onClick() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // The viewer receives the URL under the "image" key and loads the picture itself.
                map.put("image", image_path);
                Common.openActivity(QabilaManagerActivity.this, ViewImageActivity.class, map);
            }
        });
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(QabilaManagerActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qabila_manager);
        // `api` is created before `init`, which may start the fetch immediately.
        api = new Api(this, url, "sheikh_elqabila", false);
        bind();
        init();
        onClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters only what `onResume` registered. Without the flag check, calling
        // `unregisterReceiver` on a receiver that is not registered throws.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is created fresh on each resume that finds no data and no network. Its
        // callback fetches once and then unregisters itself.
        if (!Common.isOnline(this) && !isDataLoaded) {
            handelView(false, false, true, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    handelView(false, true, false, false);
                    loadDate();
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
            loadDate();
            isDataLoaded = true;
        }
    }
}
