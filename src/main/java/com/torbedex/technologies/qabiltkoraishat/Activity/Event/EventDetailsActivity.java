/*
 * Shows one event's title, description, date, remaining-day count and image. The data comes either
 * straight from the launching Intent's extras or, when the "type" extra is "notify", from a
 * "get_festival" request keyed by the "id" extra. onCreate binds the views, sets the toolbar title
 * and picks the path. handelView then shows exactly one of four panes at each call site: content,
 * progress, no-internet or error. On the network path, init and onResume share isDataLoaded so the
 * request starts once. An InternetReceiver registered while offline starts it on reconnect, and
 * isOpenReceiver records whether onPause must unregister that receiver.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.Event;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.technologies.qabiltkoraishat.Model.EventDetailsModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class EventDetailsActivity extends AppCompatActivity {

    private ImageView back_but;
    private TextView title_view,day , event_title, event_content, eventDate;
    private ImageView eventImage;
    /**
     * title and type are read in onCreate; image_path and dayes are filled by whichever load path
     * runs.
     */
    private String title, content, time, type,image_path, dayes;
    private View layout, noInternet, error;
    private ProgressBar progressbar;
    private InternetReceiver receiver;
    /**
     * isOpenReceiver is true only while receiver is registered; isDataLoaded turns true as soon as
     * the request is started, not when it succeeds, so a failed request is not started again on
     * resume.
     */
    private boolean isOpenReceiver, isDataLoaded;
    private TextView dayes_view;


    /**
     * Must run right after setContentView and before every other method, since each later step
     * writes to these views.
     */
    private void bind() {
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        layout = findViewById(R.id.layout);
        progressbar = findViewById(R.id.progress_bar);
        day =findViewById(R.id.day);

        title_view = findViewById(R.id.title_toolbar);
        back_but = findViewById(R.id.back_but);
        eventImage = findViewById(R.id.image_event);

        event_title = findViewById(R.id.title);
       event_content = findViewById(R.id.content);
        eventDate = findViewById(R.id.event_date);
        dayes_view = findViewById(R.id.event_days);
    }

    /**
     * Each flag drives one pane: true makes it VISIBLE, false makes it GONE, so callers always
     * pass the whole state; for example (false, true, false, false) shows only the spinner while
     * the request runs.
     */
    private void handelView(boolean layout_show, boolean progressbar_show, boolean noInternetShow, boolean errorShow) {
        if (layout_show) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);

        }

        if (progressbar_show) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.GONE);
        }

        if (noInternetShow) {
            noInternet.setVisibility(View.VISIBLE);
        } else {
            noInternet.setVisibility(View.GONE);
        }

        if (errorShow) {
            error.setVisibility(View.VISIBLE);
        } else {
            error.setVisibility(View.GONE);
        }

    }

    /**
     * Starts the request only when Common.isOnline reports a connection; otherwise it shows the
     * no-internet pane and leaves isDataLoaded false, so onResume registers a receiver that starts
     * the request later.
     */
    private void init() {

        if (Common.isOnline(EventDetailsActivity.this)) {
            handelView(false, true, false, false);

            loadFromNotify();
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false);

        }
    }

    /**
     * Fills the screen without any request: the title set in onCreate, and the image, description
     * and date from extras. Only when type is "all" is a "dayes" extra read and shown; for other
     * types the day-count view is not set here.
     */
    private void loadData() {
        image_path = getIntent().getStringExtra("image");

        content = getIntent().getStringExtra("content");
        time = getIntent().getStringExtra("date");

        event_content.setText(content);
        event_title.setText(title);
        eventDate.setText(time);
        if(type.equals("all")){
            dayes = getIntent().getStringExtra("dayes");
          // The day label is hidden when the count text equals this fixed string, but the count
          // itself is still written below.
          if(dayes.equals("إنتهت المناسبة")){

              day.setVisibility(View.GONE);
          }



            dayes_view.setText(""+dayes);



        }
        // Picasso shows the holder drawable while the image loads, and onError sets it again, so a
        // failed load leaves the holder in place; onSuccess has nothing to do.
        Picasso.with(EventDetailsActivity.this)
                .load(image_path)
                .placeholder(R.drawable.holder)
                .into(eventImage, new Callback() {
                    @Override
                    public void onSuccess() {


                    }

                    @Override
                    public void onError() {

                        eventImage.setImageResource(R.drawable.holder);

                    }
                });


    }

    /**
     * Posts festival_id from the "id" extra and parses the body with Gson. Only a success value of
     * 1 fills the views; any other value, or a transport error, shows the error pane.
     */
    private void loadFromNotify() {
        Api api = new Api(EventDetailsActivity.this, "get_festival", "get_festival", false);
        HashMap<String, String> map = new HashMap<>();
        map.put("festival_id", getIntent().getStringExtra("id"));
        api.postRequest(map, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog dialog) {
                handelView(false, false, false, true);
            }

            @Override
            public void response(String response, ProgressDialog dialog) {
                EventDetailsModel model = new Gson().fromJson(response, new TypeToken<EventDetailsModel>() {
                }.getType());

                if (response != null && model.getSuccess() == 1) {

                    EventDetailsModel.Festival f = model.getFestival();

                    event_content.setText(f.getDescription());
                    event_title.setText(f.getTitle());
                    // The day count and the month-name date are both derived from the festival
                    // date through Common, and the image file name is appended to a fixed uploads
                    // base path.
                    dayes = Common.getCountDays(f.getFestivalDate());
                    eventDate.setText( Common.getMonthName(f.getFestivalDate()));
                    image_path = "https://festivals-app.example/portal/public/uploads/festivals/"+f.getImage();
                    if(dayes.equals("انتهت المناسبة")){

                        day.setVisibility(View.GONE);
                    }



                    dayes_view.setText(""+dayes);







                    // The content pane is shown before Picasso starts, so the text appears while
                    // the image is still loading.
                    handelView(true, false, false, false);
                    Picasso.with(EventDetailsActivity.this)
                            .load(image_path)
                            .placeholder(R.drawable.holder)
                            .into(eventImage, new Callback() {
                                @Override
                                public void onSuccess() {


                                }

                                @Override
                                public void onError() {

                                    eventImage.setImageResource(R.drawable.holder);

                                }
                            });


                } else {
                    handelView(false, false, false, true);

                }

            }
        });


    }

    private void onClick() {

        eventImage.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("image", image_path);

        });
        // The back button goes through onBackPressed, which finishes the activity and runs the
        // closing step from Common.
        back_but.setOnClickListener(v -> {
            onBackPressed();
            Common.closeActivity(EventDetailsActivity.this);

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(EventDetailsActivity.this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);


        bind();


        type = getIntent().getStringExtra("type");

        title = getIntent().getStringExtra("title");


        title_view.setText(title);

        // Only "notify" fetches over the network; every other type fills the screen from extras
        // and shows the content at once.
        if (type.equals("notify")) {
            init();

        } else {
            handelView(true, false, false, false);
            loadData();


        }
        onClick();

    }

    /**
     * Unregisters only when the flag is set, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }

    /**
     * Also runs right after onCreate, so when init found no connection, this is where the
     * reconnect receiver is created. Once isDataLoaded is true it does nothing, and only "notify"
     * needs a receiver.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!Common.isOnline(EventDetailsActivity.this) && !isDataLoaded) {
            if (type.equals("notify")) {
                handelView(false, false, true, false);

                receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                    @Override
                    public void networkConnected() {
                        // On the first connectivity broadcast it starts the request and
                        // unregisters itself, clearing isOpenReceiver so onPause will not try to
                        // unregister it again.
                        handelView(false, true, false, false);

                        loadFromNotify();
                        isDataLoaded = true;
                        isOpenReceiver = false;
                        unregisterReceiver(receiver);


                    }
                });
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(receiver, intentFilter);
                isOpenReceiver = true;
            }

        } else {
            // Online but not yet started, for example when the connection returned while the
            // screen was paused with no receiver: the request starts directly.
            if (Common.isOnline(EventDetailsActivity.this) && !isDataLoaded) {
                if (type.equals("notify")) {

                    handelView(false, true, false, false);

                    loadFromNotify();
                    isDataLoaded = true;
                }
            }
        }
    }
}
