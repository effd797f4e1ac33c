/*
 * Shows one image entry fetched from the server by the id in the launching Intent: its title, the
 * picture, an optional banner slider and three social-share buttons. onCreate binds the views, and
 * init then either starts the request or shows the no-internet pane. While nothing has been
 * requested, onResume makes the same choice, and when offline it registers a connectivity receiver
 * that loads once and then unregisters itself. loadData fills model, image_path and images from
 * the reply, and the click listeners later read those fields.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.Model.ImageDetalisModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.torbedex.technologies.qabiltkoraishat.Utils.SocialCommunication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.events.OnBannerClickListener;
import ss.com.bannerslider.views.BannerSlider;

public class ImageDetailsActivity extends AppCompatActivity {

    /**
     * Created in onResume only when the device is offline and nothing has been requested.
     * isOpenReceiver records whether it is registered, so onPause and the connect callback
     * unregister it at most once.
     */
    private InternetReceiver receiver;
    private boolean isOpenReceiver;
    private ImageView facebook, twitter, whatsApp;
    private View noInternet, progressbar, error, layout;
    /**
     * Becomes true as soon as a request starts, not when it succeeds, so a failed load is not
     * retried by onResume.
     */
    private boolean isDataLoaded;
    private TextView title;
    private Api api;
    private ImageDetalisModel model;
    private BannerSlider bannerSlider;
    private List<Banner> banners;
    private ImageView imageView;
    /**
     * Null until a successful reply arrives; the image click passes it to ViewImageActivity.
     */
    private String image_path;
    /**
     * Holds the same URLs as banners, in the same order, so index i reported by the slider is also
     * index i in the list sent to SliderActivity.
     */
    private ArrayList<String> images;
    private final String url = "image_details";


    private void bind() {
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        layout = findViewById(R.id.layout);
        progressbar = findViewById(R.id.progress_bar);
        title = findViewById(R.id.title_toolbar);
        imageView = findViewById(R.id.image);
        facebook = findViewById(R.id.facebook);
        twitter = findViewById(R.id.twitter);
        whatsApp = findViewById(R.id.whatsapp);
        bannerSlider = findViewById(R.id.banner_slider);
    }


    /**
     * Each flag drives one pane. For example, (false, true, false, false) leaves only the progress
     * bar visible while a request is running.
     */
    private void handelView(boolean layout1, boolean progressBar, boolean inNet, boolean error1) {
        if (layout1) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        if (progressBar) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.GONE);
        }
        if (inNet) {
            noInternet.setVisibility(View.VISIBLE);
        } else {
            noInternet.setVisibility(View.GONE);
        }
        if (error1) {
            error.setVisibility(View.VISIBLE);
        } else {
            error.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Built before loadData runs, because the request goes through this api instance; url is
        // passed for both arguments.
        api = new Api(this, url, url, false);
        banners = new ArrayList<>();
        images = new ArrayList<>();
        if (Common.isOnline(this)) {
            handelView(false, true, false, false);
            loadData();
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false);
        }
    }

    private void loadData() {
        HashMap<String, String> param = new HashMap<>();
        // The id comes from the "id" extra, which SocialListActivity fills with the tapped image's
        // id.
        param.put("image_id", getIntent().getStringExtra("id"));
        api.postRequest(param, new Api.Network() {
            @Override
            public void response(String response, ProgressDialog dialog) {
                model = new Gson().fromJson(response, new TypeToken<ImageDetalisModel>() {
                }.getType());
                // If the reply parses to null, or success is anything other than 1, or details are
                // missing, only the error pane is shown.
                if (model != null) {

                    if (model.getSuccess() == 1 && model.getImageDetails() != null) {
                        image_path = "https://media.example/public/uploads/image_lib/" + model.getImageDetails().getImage();
                        title.setText(model.getImageDetails().getTitle());
                        // The holder drawable shows while loading, and onError sets it again, so a
                        // failed download leaves the placeholder in place.
                        Picasso.with(ImageDetailsActivity.this).load(image_path).placeholder(R.drawable.holder)
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        imageView.setImageResource(R.drawable.holder);
                                    }
                                });

                        // Banners show only when the list is non-empty and active is 1; otherwise
                        // the slider is hidden. Each path is appended to both lists so their
                        // indices stay aligned.
                        if (model.getBanners() != null && model.getBanners().size() > 0 && model.getActive() == 1) {
                            List<ImageDetalisModel.Banner> list = model.getBanners();
                            for (int i = 0; i < list.size(); i++) {
                                String path = "https://media.example/public/uploads/image_banners/" + list.get(i).getImage();
                                banners.add(new RemoteBanner(path));
                                images.add(path);
                            }
                            bannerSlider.setBanners(banners);
                        } else {
                            bannerSlider.setVisibility(View.GONE);
                        }
                        handelView(true, false, false, false);

                    } else {
                        handelView(false, false, false, true);
                    }


                } else {
                    handelView(false, false, false, true);
                }
            }

            @Override
            public void error(String message, String code, ProgressDialog dialog) {
                // A failed request shows the error pane and nothing retries it here, because
                // isDataLoaded is already true.
                handelView(false, false, false, true);
            }
        });

    }


    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                Common.closeActivity(ImageDetailsActivity.this);
            }
        });
        bannerSlider.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onClick(int i) {

                // Sends the tapped index together with the whole URL list, so SliderActivity
                // receives every banner and the one that was tapped.
                Intent intent = new Intent(ImageDetailsActivity.this, SliderActivity.class);
                intent.putExtra("position", i);
                intent.putStringArrayListExtra("list", images);
                startActivity(intent);
                overridePendingTransition(R.anim.start_activity, R.anim.end_activity);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> param = new HashMap<>();
                // ViewImageActivity reads this "image" key as the URL to display.
                param.put("image", image_path);
                Common.openActivity(ImageDetailsActivity.this, ViewImageActivity.class, param);

            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These share buttons read model.getImageDetails(), which is filled only after a
                // successful reply.
                startActivity(SocialCommunication.openFacebookApp(ImageDetailsActivity.this, model.getImageDetails().getFacebook()));
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SocialCommunication.openTwitterApp(ImageDetailsActivity.this, model.getImageDetails().getTwitter()));
            }
        });

        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SocialCommunication.openWhatApp(model.getImageDetails().getWhatsup()));
            }
        });

    }

    private void setAnimation() {
        Common.ScaleAnimation(this, facebook);
        Common.ScaleAnimation(this, twitter);
        Common.ScaleAnimation(this, whatsApp);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    /**
     * bind must run first, because init, setAnimation and onClick all use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        bind();
        init();
        setAnimation();
        onClick();
    }

    @Override
    public void onPause() {
        // Unregisters only when onResume registered a receiver and the connect callback has not
        // already removed it.
        super.onPause();
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Offline with nothing requested shows the no-internet pane and waits for connectivity.
        // Online with nothing requested loads now. Once a request has started, resuming does
        // nothing.
        if (!Common.isOnline(this) && !isDataLoaded) {
            handelView(false, false, true, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    // Runs once on connection: it shows the spinner, starts the load, clears
                    // isOpenReceiver and unregisters this receiver, so later connectivity changes
                    // are ignored.
                    handelView(false, true, false, false);
                    loadData();
                    isDataLoaded = true;
                    isOpenReceiver = false;
                    unregisterReceiver(receiver);

                }
            });
            // This is the platform's connectivity-change broadcast action, passed as a raw string.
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
