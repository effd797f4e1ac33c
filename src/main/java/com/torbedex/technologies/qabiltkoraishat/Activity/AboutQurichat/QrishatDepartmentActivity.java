/*
 * Loads one record from the "coreichat_parts" endpoint and shows its image and description. It
 * also keeps the record's Facebook, Twitter and WhatsApp values for the share buttons. onCreate
 * must run bind, init and onClick in that order, because each later step uses the views found by
 * bind. One panel at a time (content, progress, no-internet or error) is shown through handelView.
 * The isDataLoaded and isOpenReceiver flags, shared by init, onResume, onPause and the
 * connectivity receiver, make sure only one request is started. They also make sure the receiver
 * is unregistered exactly once.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.AboutQurichat;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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
import com.torbedex.technologies.qabiltkoraishat.Utils.SocialCommunication;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QrishatDepartmentActivity extends AppCompatActivity {

    /**
     * Used twice: as both endpoint names given to Api, and as the JSON key of the record inside
     * the response.
     */
    private final String url = "coreichat_parts";
    private TextView text;
    private ImageView imageView, facebook, twitter, whatsApp;

    private View noInternet, layout, error, progressbar;
    private Api api;
    /**
     * Set as soon as a request is sent, not when it succeeds, so a request that later fails is not
     * sent again on resume.
     */
    private boolean isDataLoaded;

    private InternetReceiver receiver;
    /**
     * True only while the receiver is registered; onPause checks it so unregisterReceiver is never
     * called on a receiver that is not registered.
     */
    private boolean isOpenReceiver;
    /**
     * These stay null until a successful response fills them, so taps before that pass null to the
     * click handlers.
     */
    private String image_path, fb_path, twitter_path, whatsAppPath;
    private void bind() {

        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        layout = findViewById(R.id.layout);
        progressbar = findViewById(R.id.progress_bar);

        text = findViewById(R.id.text_intro);
        imageView = findViewById(R.id.image);
        facebook = findViewById(R.id.facebook);
        twitter = findViewById(R.id.twitter);
        whatsApp = findViewById(R.id.whatsApp);


    }
    /**
     * Each flag maps to one panel, set to VISIBLE or GONE; for example (false, true, false, false)
     * leaves only the progress bar on screen.
     */
    private void handelView(boolean layout_boolean,
                            boolean progressDialog_boolean,
                            boolean noInternet_boolean,
                            boolean error_boolean){

        if (layout_boolean){
            layout.setVisibility(View.VISIBLE);
        }else {
            layout.setVisibility(View.GONE);
        }

        if (progressDialog_boolean){
            progressbar.setVisibility(View.VISIBLE);
        }else {
            progressbar.setVisibility(View.GONE);
        }

        if (noInternet_boolean){
            noInternet.setVisibility(View.VISIBLE);
        }else {
            noInternet.setVisibility(View.GONE);
        }

        if (error_boolean){
            error.setVisibility(View.VISIBLE);
        }else {
            error.setVisibility(View.GONE);
        }
    }
    private void init() {
        // The same Api instance is reused by every later loadDate call, including the calls from
        // onResume and the receiver.
        api = new Api(this, url, url, false);
        if (Common.isOnline(this)) {
            handelView(false, true, false, false);
            loadDate();
            // Marked right after sending, so the onResume that follows onCreate does not start a
            // second request.
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false);
        }
    }
    private void loadDate() {
        // No query parameters are sent; the endpoint alone selects the record.
        HashMap<String, String> map = new HashMap<>();
        api.getRequest(map, new Api.Network() {
            @Override
            public void response(String body, ProgressDialog progressDialog) {
                try {
                    JSONObject object = new JSONObject(body);
                    // Any success value other than 1 shows the error panel, and no fields are
                    // read.
                    if (object.getInt("success") == 1) {
                        JSONObject jsonObject = object.getJSONObject(url);
                        // The server returns only a file name, which is appended to the fixed
                        // upload base to build the full URL.
                        image_path = "https://uploads.example/coreichat/public/uploads/coreichat/"+jsonObject.getString("image");
                        Picasso.with(QrishatDepartmentActivity.this).load(image_path).into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                // If Picasso fails to load the image, a bundled placeholder is
                                // shown instead.
                                imageView.setImageResource(R.drawable.holder);
                            }
                        });

                        text.setText(jsonObject.getString("description"));

                        fb_path = jsonObject.getString("facebook");
                        // The JSON key is "whatsup", not "whatsapp".
                        whatsAppPath = jsonObject.getString("whatsup");
                        twitter_path = jsonObject.getString("twitter");

                        handelView(true, false, false, false);
                    } else {
                        handelView(false, false, false, true);
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key lands here and shows the error panel, even
                    // if the image load has already been started.
                    e.printStackTrace();
                    handelView(false, false, false, true);
                }
            }

            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                // A network or server failure shows the error panel; the screen makes no automatic
                // retry.
                handelView(false, false, false, true);
            }
        });
    }
    private void onClick() {


        imageView.setOnClickListener(v -> {

            HashMap<String , String > map=new HashMap<>();
            // The viewer receives the full image URL under the "image" key.
            map.put("image",image_path);
            Common.openActivity(QrishatDepartmentActivity.this, ViewImageActivity.class, map);
        });

        findViewById(R.id.back_but).setOnClickListener(v -> {
            onBackPressed();
            Common.closeActivity(this);
        });

        facebook.setOnClickListener(v -> {
            // SocialCommunication builds the Intent from the stored path, and startActivity
            // launches it.
            startActivity(SocialCommunication.openFacebookApp(QrishatDepartmentActivity.this, fb_path));
        });

        twitter.setOnClickListener(v -> {
            startActivity(SocialCommunication.openTwitterApp(QrishatDepartmentActivity.this, twitter_path));
        });

        whatsApp.setOnClickListener(v -> {
            startActivity(SocialCommunication.openWhatApp(whatsAppPath));
        });



    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // closeActivity runs only after the framework has handled the back press.
        Common.closeActivity(QrishatDepartmentActivity.this);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrishat_department);
        bind();
        init();
        onClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline with nothing loaded, a connectivity receiver waits for the network. When
        // online with nothing loaded, the record is fetched directly. Once isDataLoaded is set,
        // both branches do nothing.
        if (!Common.isOnline(this) && !isDataLoaded) {
            handelView(false, false, true, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    handelView(false, true, false, false);
                    loadDate();
                    // The flag is cleared before the receiver unregisters itself, so a later
                    // onPause does not unregister it a second time.
                    isOpenReceiver = false;
                    isDataLoaded = true;
                    unregisterReceiver(receiver);
                }
            });
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, intentFilter);
            isOpenReceiver = true;
        } else {
            if (Common.isOnline(this) && !isDataLoaded) {
                handelView(false, true, false, false);
                loadDate();
                isDataLoaded = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the receiver from outliving the visible screen; onResume registers a fresh one if
        // the data is still not loaded.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }
}
