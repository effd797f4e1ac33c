/*
 * Shows the event menu: a list of event categories from a string array, a button that opens
 * AddEventActivity, and a slider of festival banners fetched from the "festival_banners" endpoint.
 * onCreate binds the views, starts the banner request when online and configures the slider.
 * onResume starts the slider's auto-cycle and, when offline, registers an InternetReceiver that
 * requests the banners once the network returns. isDataLoaded and isOpenReceiver are shared by
 * onResume, onPause and the receiver callback, so online resumes skip reloading and the receiver
 * is unregistered only while registered. Tapping a banner opens SliderActivity with the list of
 * image URLs.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.Event;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.SliderActivity;
import com.torbedex.technologies.qabiltkoraishat.Adapter.CategoryAdapter;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainEventActivity extends AppCompatActivity implements CategoryAdapter.onClickItem, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private RecyclerView recyclerView;
    private TextView addEvent_but;

    private ImageView back;
    private SliderLayout sliderLayout;

    private Api api;
    private final String url = "festival_banners";
    /**
     * True while receiver is registered; onPause checks it so that only a registered receiver is
     * unregistered, and the receiver's callback clears it after unregistering itself.
     */
    private boolean isOpenReceiver;
    private InternetReceiver receiver;
    /**
     * Set as soon as a banner request is started, not when it succeeds, so later online resumes do
     * not request again.
     */
    private boolean isDataLoaded;
    /**
     * Full banner image URLs, in the same order as the slides added to sliderLayout; handed to
     * SliderActivity on a tap.
     */
    ArrayList<String> images;

    private void bind() {
        recyclerView = findViewById(R.id.recycler_event);
        addEvent_but = findViewById(R.id.addEvent_but);
        back = findViewById(R.id.back_but);
        sliderLayout = findViewById(R.id.slider);
    }

    private void init() {
        // Every row shows a string from R.array.event with the same icon, and taps come back to
        // onClickItem with the row position.
        CategoryAdapter adapter = new CategoryAdapter(this, getResources().getStringArray(R.array.event), R.mipmap.events, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (Common.isOnline(this)) {
            loadData();
            isDataLoaded = true;
        } else {
            sliderLayout.setVisibility(View.GONE);
        }
    }

    private void initSlider() {
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(2000);
        sliderLayout.addOnPageChangeListener(this);
        // The banner response appends to this list, which is created here, after init has already
        // started the request.
        images = new ArrayList<>();
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        api.getRequest(map, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                sliderLayout.setVisibility(View.GONE);
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Slides are added only when success and active are both 1 and the banners
                    // array is non-empty. If active is not 1 or the array is empty, the slider is
                    // hidden. A success value other than 1 leaves its visibility unchanged. A
                    // missing key throws JSONException, which also hides the slider.
                    if (json.getInt("success") == 1) {
                        if (json.getInt("active") == 1) {
                            JSONArray array = json.getJSONArray("banners");
                            if (array.length() > 0) {
                                sliderLayout.setVisibility(View.VISIBLE);
                                // Each banner adds one slide and one URL to images, so slide i and
                                // images index i stay aligned. Earlier slides and entries are not
                                // cleared, so every successful response appends.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    String title = obj.getString("text");
                                    String image = obj.getString("image");
                                    TextSliderView textSliderView = new TextSliderView(MainEventActivity.this);
                                    textSliderView.description(title)
                                            .image("https://tribe-portal.example/app/public/uploads/festivals_banners/" + image)
                                            .setScaleType(BaseSliderView.ScaleType.Fit)
                                            .setOnSliderClickListener(MainEventActivity.this);

                                    // The banner title travels in the slide's bundle under the key
                                    // extra.
                                    textSliderView.bundle(new Bundle());
                                    textSliderView.getBundle().putString("extra", title);
                                    sliderLayout.addSlider(textSliderView);

                                    images.add("https://tribe-portal.example/app/public/uploads/festivals_banners/" + image);
                                }
                            } else {
                                sliderLayout.setVisibility(View.GONE);
                            }
                        } else {
                            sliderLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sliderLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addEvent_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.openActivity(MainEventActivity.this, AddEventActivity.class, null);
            }
        });
    }
    private void setAnimation() {
        Common.ScaleAnimation(this,addEvent_but);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }


    @Override
    public void onClickItem(View view, int position) {
        // Row 0 opens EventsActivity with type_event set to today, row 1 opens the same screen
        // with all, and row 2 opens the calendar view; any other position does nothing.
        switch (position) {
            case 0:
                HashMap<String, String> map = new HashMap<>();
                map.put("type_event", "today");
                Common.openActivity(this, EventsActivity.class, map);
                break;
            case 1:
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("type_event", "all");
                Common.openActivity(this, EventsActivity.class, map1);
                break;
            case 2:
                Common.openActivity(this, ViewAllEventOnCalenderActivity.class, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_event);

        api = new Api(this, url, url, false);
        // bind must run before init and initSlider, which use the found views; init also needs api
        // from the line above, since it may start the request.
        bind();
        init();
        initSlider();
        setAnimation();
        onClick();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (isOpenReceiver) {
            // Pairs with onResume, which registers a new receiver each time it runs while offline.
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-cycle starts on every resume and is stopped again in onStop.
        sliderLayout.startAutoCycle();

        if (!Common.isOnline(this)) {
            sliderLayout.setVisibility(View.GONE);
            // The callback requests the banners if none were requested yet, marks the data as
            // loaded and unregisters itself. loadData is called right below while offline, and
            // that request goes to error, which hides the slider.
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    if (!isDataLoaded) {
                        loadData();
                    }
                    // The flag is set even when a load had already been started, so the online
                    // check at the end of a later onResume does nothing.
                    isDataLoaded = true;
                    // Cleared before unregistering, so a later onPause does not unregister this
                    // receiver a second time.
                    isOpenReceiver = false;
                    unregisterReceiver(receiver);
                }
            });
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);
            loadData();
            isOpenReceiver = true;
        }
        // The break makes the body run at most once, so this acts as an if. When online with
        // isDataLoaded false, it starts one request and sets the flag; when offline or already
        // loaded, it does nothing.
        while (Common.isOnline(this)) {
            if (!isDataLoaded) {
                loadData();
                isDataLoaded = true;
            }
            break;
        }
    }

    /**
     * Every slide reports its taps here; the slide shown now is the one tapped, so SliderActivity
     * opens on images.get(getCurrentPosition()).
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent = new Intent(MainEventActivity.this, SliderActivity.class);
        intent.putExtra("position", sliderLayout.getCurrentPosition());
        intent.putStringArrayListExtra("list", images);
        startActivity(intent);
        overridePendingTransition(R.anim.start_activity, R.anim.end_activity);
    }


    /**
     * The page-change callbacks are required by the listener interface, and none of them reacts to
     * page changes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        sliderLayout.stopAutoCycle();
    }

}
