/*
 * Shows one person's profile, fetched from the people_details endpoint with the type and id passed
 * in by the list screen. onCreate binds views, starts the request in init when online, and wires
 * the tap handlers. A successful response fills name, job and image, plus a link for type "1",
 * then reveals the content layout. The link and social buttons read url_ and model when tapped, so
 * they depend on a stored successful response. As on the list screen, isDataLoaded and
 * isOpenReceiver let onResume load once the network returns and let onPause drop the receiver.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.People;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.Model.PepoleDetailsModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.torbedex.technologies.qabiltkoraishat.Utils.SocialCommunication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class PepoleDetailsActivity extends AppCompatActivity {
    private View noInternet;
    private View error;
    private View progressbar;
    private ImageView back;
    private CircleImageView imageView;
    private TextView name;
    private TextView job;
    private TextView content;
    private ImageView whatsApp;
    private ImageView twitter;
    private ImageView facebook;
    private Api api;
    private String id;
    /**
     * Decides whether the link row exists: only "1" shows urlLayout and fills url_ from the
     * response.
     */
    private String type;
    /**
     * Holds the last parsed response; it is null until one arrives, and the social button handlers
     * dereference it.
     */
    private PepoleDetailsModel model;
    private final String url = "people_details";
    private InternetReceiver receiver;
    private boolean isOpenReceiver;
    private boolean isDataLoaded;
    private View layout;
    private TextView urlView;
    private View urlLayout;
    /**
     * Link shown for type "1"; for other types it stays null.
     */
    private String url_;

    private void bind() {
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        layout = findViewById(R.id.layout);
        progressbar = findViewById(R.id.progress_bar);
        back = findViewById(R.id.back_but);
        imageView = findViewById(R.id.image_view);
        name = findViewById(R.id.name);
        job = findViewById(R.id.job);
        urlLayout = findViewById(R.id.urlLayout);
        urlView = findViewById(R.id.urlView);
        content = findViewById(R.id.content);
        whatsApp = findViewById(R.id.whatapp);
        twitter = findViewById(R.id.twitter);
        facebook = findViewById(R.id.fb);
        if (type.equals("1")) {
            urlLayout.setVisibility(View.VISIBLE);
        } else {
            urlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the list screen there is no page check; every call sets all four views.
     */
    private void handelView(boolean showLayout, boolean showProgress, boolean showNoInternet, boolean showError) {
        if (showLayout) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        if (showProgress) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.GONE);
        }
        if (showNoInternet) {
            noInternet.setVisibility(View.VISIBLE);
        } else {
            noInternet.setVisibility(View.GONE);
        }
        if (showError) {
            error.setVisibility(View.VISIBLE);
        } else {
            error.setVisibility(View.GONE);
        }

    }

    private void init() {
        // Offline leaves isDataLoaded false, so onResume, which follows onCreate, waits for the
        // network through a receiver.
        if (Common.isOnline(this)) {
            handelView(false, true, false, false);
            loadDate();
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false);
        }
    }

    private void loadDate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        // Sends type and id together in a single POST; there is no paging on this screen.
        api.postRequest(map, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog dialog) {
                handelView(false, false, false, true);
            }

            @Override
            public void response(String response, ProgressDialog dialog) {
                model = new Gson().fromJson(response, new TypeToken<PepoleDetailsModel>() {
                }.getType());
                // Only a success value of 1 with a non-null peoples object fills the screen;
                // otherwise, including a null model, the error view replaces the progress view.
                if (model != null && model.getSuccess() == 1 && model.getPeoples() != null) {
                    PepoleDetailsModel.Peoples peoples = model.getPeoples();
                    name.setText(peoples.getName());
                    job.setText(peoples.getJob());
                    content.setText(peoples.getJob());
                    if (type.equals("1")) {
                        url_=model.getPeoples().getUrl();
                        urlView.setText(url_);
                    }
                    // The image field is a file name appended to the uploads path. If the load
                    // fails, the holder drawable is set; the layout is shown without waiting for
                    // the image.
                    Picasso.with(PepoleDetailsActivity.this).load(
                            "https://app-backend.example/public/uploads/peoples/"
                            + peoples.getImage())
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    imageView.setImageResource(R.drawable.holder);
                                }
                            });
                    handelView(true, false, false, false);
                } else {
                    handelView(false, false, false, true);
                }
            }
        });
    }

    private void onClick() {
        urlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // url_ is set only for type "1", after a successful response.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_)));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                Common.closeActivity(PepoleDetailsActivity.this);
            }
        });
        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each social handler reads model.getPeoples() at tap time and hands the intent
                // built by SocialCommunication straight to startActivity.
                startActivity(SocialCommunication.openWhatApp(model.getPeoples().getWhatsup()));

            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SocialCommunication.openFacebookApp(PepoleDetailsActivity.this, model.getPeoples().getFacebook()));
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SocialCommunication.openTwitterApp(PepoleDetailsActivity.this, model.getPeoples().getTwitter()));
            }
        });
    }

    private void setAnimation() {
        // Applied once from onCreate to the three social icons.
        Common.ScaleAnimation(this, whatsApp);
        Common.ScaleAnimation(this, facebook);
        Common.ScaleAnimation(this, twitter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pepole_details);
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        api = new Api(this, url, url, false);
        bind();
        init();
        setAnimation();
        onClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag keeps unregisterReceiver from running for a receiver that was never registered
        // or was already removed, which would throw.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same flow as the list screen: until a request has started, an offline resume registers a
        // one-shot receiver and an online resume requests directly.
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
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver, filter);
            isOpenReceiver = true;
        } else if (Common.isOnline(this) && !isDataLoaded) {
            handelView(false, true, false, false);
            loadDate();
            isDataLoaded = true;
        }
    }
}
