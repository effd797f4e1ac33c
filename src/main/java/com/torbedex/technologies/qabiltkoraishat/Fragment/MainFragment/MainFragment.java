/*
 * Builds the home screen: a category list, five social-link buttons, a notification badge and a
 * scrolling banner. onCreateView creates the preferences manager, then calls bind, init, onClick
 * and setAnimation in that order. init seeds the link fields from saved preferences and sends one
 * load to the server's main endpoint if the device is online. When that succeeds, the response
 * updates the badge and the banner, and it replaces and persists the links. The isDataLoaded flag
 * allows one request per fragment instance. If the device is offline at resume, a connectivity
 * receiver sends the load when a connection is reported, and onPause unregisters that receiver if
 * it is still registered.
 */
package com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.torbedex.technologies.qabiltkoraishat.Activity.AboutQurichat.AboutQurichatActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.Event.MainEventActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo.SocilaCategoryActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.More.NotificationActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.People.ListPepoleActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.ListNewsActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.QabilaNewsActivity;
import com.torbedex.technologies.qabiltkoraishat.Adapter.CategoryAdapter;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.torbedex.technologies.qabiltkoraishat.Utils.SocialCommunication;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's callback, so CategoryAdapter reports each tapped row to onClickItem by
 * position.
 */
public class MainFragment extends Fragment implements CategoryAdapter.onClickItem {
    private Pref_manager manager;
    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    private FrameLayout fbLayout, twitterLayout, instaLayout, youtubeLayout, whatappLayout;
    /**
     * The click listeners read these fields when a button is tapped, so a later load changes where
     * the buttons lead without rebinding them.
     */
    private String facebook, twitter, instagram, youtube, whatsup;
    private View notification, notifyLayout;
    private TextView notifyCount, slider;
    /**
     * Set to true as soon as a request is sent, not when it succeeds, so init, onResume and the
     * receiver never send a second load.
     */
    private boolean isDataLoaded;
    private AndroidNetworking androidNetworking;
    private InternetReceiver receiver;
    /**
     * True only while the receiver is registered, so onPause and the receiver callback never
     * unregister it twice.
     */
    private boolean isOpenReceiver;
    /**
     * Bundle key used by both newInstance and onCreate for the first-time flag.
     */
    private static final String KEY = "isFirstTime";
    private boolean isFirstTime;

    private void bind(View v) {
        notification = v.findViewById(R.id.notify);
        notifyCount = v.findViewById(R.id.notifyText);
        recyclerView = v.findViewById(R.id.category_recycler);
        fbLayout = v.findViewById(R.id.facebook);
        notifyLayout = v.findViewById(R.id.notfyLayout);
        twitterLayout = v.findViewById(R.id.twitter);
        instaLayout = v.findViewById(R.id.insta);
        youtubeLayout = v.findViewById(R.id.youtube);
        whatappLayout = v.findViewById(R.id.whatapp);
        slider = v.findViewById(R.id.MarqueeText);
        // A TextView marquee scrolls only while the view is selected or focused.
        slider.setSelected(true);
    }

    /**
     * Must run after bind and after manager is created. The social links start from the values
     * saved in preferences, until a load brings new ones; offline, the banner is hidden.
     */
    private void init() {
        String[] arr = getResources().getStringArray(R.array.category);
        // Rows follow the order of R.array.category, and the position switch in onClickItem
        // depends on that order.
        categoryAdapter = new CategoryAdapter(getContext(), arr, R.mipmap.sections, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(categoryAdapter);

        facebook = manager.getFacebook();
        whatsup = manager.getWhatsapp();
        twitter = manager.getTwitter();
        youtube = manager.getYoutube();
        instagram = manager.getInsta();
        // Offline, no request is sent here and isDataLoaded stays false, so onResume registers the
        // connectivity receiver to load later.
        if (Common.isOnline(getContext())) {
            loadData();
            isDataLoaded = true;
        } else {
            slider.setVisibility(View.GONE);
        }


    }


    private void loadData() {
        // Sets up the networking library with 120-second connect, read and write timeouts on every
        // call, before the request below is built.
        AndroidNetworking.initialize(getActivity(), new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build());
        // The Firebase instance token is sent as the only body parameter, and the path "main" is
        // appended to whatever Api.baseUrl returns.
        AndroidNetworking.post(Api.baseUrl("https://app.example/public/api/user/") + "main")
                .addBodyParameter("token", FirebaseInstanceId.getInstance().getToken())


                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("res_main", response.toString());
                        try {
                            // If "success" is missing, getInt throws and the catch below handles
                            // it; any value other than 1 leaves every view as it was.
                            int success = response.getInt("success");
                            if (success == 1) {
                                // For example, a badge of 3 sets the text to "3" and shows the
                                // layout, while 0 or a negative value hides only the count text.
                                int badge = response.getInt("badge");
                                if (badge > 0) {
                                    notifyCount.setText(badge + "");
                                    notifyLayout.setVisibility(View.VISIBLE);

                                } else {
                                    notifyCount.setVisibility(View.GONE);

                                }
                                // A missing "banner" key throws, but an empty string only hides
                                // the banner.
                                String banner = response.getString("banner");
                                if (TextUtils.isEmpty(banner)) {
                                    slider.setVisibility(View.GONE);
                                } else {
                                    slider.setVisibility(View.VISIBLE);
                                    slider.setText(banner);
                                }
                                // Badge and banner are already applied at this point, so if
                                // "social" is absent the throw leaves them updated and the links
                                // unchanged. Each of the five keys below is handled on its own: if
                                // present, its value is used and saved; if absent, the saved value
                                // is kept.
                                JSONObject social = response.getJSONObject("social");

                                if (!social.has("facebook")) {
                                    facebook = manager.getFacebook();
                                } else {
                                    facebook = social.getString("facebook");
                                    manager.setFacebook(facebook);
                                }
                                if (!social.has("whatsup")) {
                                    whatsup = manager.getWhatsapp();
                                } else {
                                    whatsup = social.getString("whatsup");
                                    manager.setWhatsapp(whatsup);
                                }
                                if (!social.has("instagram")) {
                                    instagram = manager.getInsta();
                                } else {
                                    instagram = social.getString("instagram");
                                    manager.setInsta(instagram);
                                }
                                if (!social.has("twitter")) {
                                    twitter = manager.getTwitter();
                                } else {
                                    twitter = social.getString("twitter");
                                    manager.setTwitter(twitter);

                                }
                                if (!social.has("youtube")) {
                                    youtube = manager.getYoutube();
                                } else {
                                    youtube = social.getString("youtube");
                                    manager.setYoutube(youtube);

                                }


                            }

                        } catch (JSONException e) {
                            // The exception is only printed; isDataLoaded is already true, so
                            // nothing retries the load in this fragment instance.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }

    /**
     * The flag is stored in the arguments Bundle, which Android keeps when it recreates the
     * fragment, instead of in a constructor.
     */
    public static Fragment newInstance(boolean isFirstTime) {
        Fragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY, isFirstTime);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Needs bind to have run first, because every view used here would otherwise be null.
     */
    private void onClick() {
        fbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SocialCommunication.openFacebookApp(getActivity(), facebook));
            }
        });
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SocialCommunication.openTwitterApp(getActivity(), twitter));
            }
        });
        instaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SocialCommunication.openInstgramApp(getActivity(), instagram));

            }
        });
        whatappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the other four builders, the WhatsApp intent is built from the link
                // alone, without the activity.
                startActivity(SocialCommunication.openWhatApp(whatsup));

            }
        });
        youtubeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(SocialCommunication.openYoutube(getActivity(), youtube));

            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is hidden before the notification screen opens and stays hidden until
                // a later load shows it again.
                notifyLayout.setVisibility(View.GONE);
                Common.openActivity(getActivity(), NotificationActivity.class, null);
            }
        });
    }

    /**
     * Passes each of the five social buttons to Common.ScaleAnimation with this fragment's
     * context.
     */
    private void setAnimation() {
        Common.ScaleAnimation(getContext(), fbLayout);
        Common.ScaleAnimation(getContext(), twitterLayout);
        Common.ScaleAnimation(getContext(), instaLayout);
        Common.ScaleAnimation(getContext(), whatappLayout);
        Common.ScaleAnimation(getContext(), youtubeLayout);
    }


    @Override
    public void onClickItem(View v, int pos) {
        // Position is the row index in R.array.category; for example, rows 3 and 4 both open
        // ListPepoleActivity, with type "0" and "1". Any other position does nothing.
        switch (pos) {
            case 0:
                Common.openActivity(getActivity(), AboutQurichatActivity.class, null);

                break;
            case 1:
                Common.openActivity(getActivity(), MainEventActivity.class, null);
                break;
            case 2:
                // In Java, map's scope covers the rest of the switch, so later cases reassign it
                // to a new HashMap rather than declare it again. Cases 0 and 1 pass null and send
                // no extras.
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "news");
                Common.openActivity(getActivity(), QabilaNewsActivity.class, map);
                break;

            case 3:
                map = new HashMap<>();
                map.put("type", "0");
                Common.openActivity(getActivity(), ListPepoleActivity.class, map);
                break;

            case 4:
                map = new HashMap<>();
                map.put("type", "1");
                Common.openActivity(getActivity(), ListPepoleActivity.class, map);
                break;

            case 5:
                map = new HashMap<>();
                // The list screen receives a display title as well as the type, unlike the other
                // cases.
                map.put("title", "شعر وشعراء");
                map.put("type", "song1");
                Common.openActivity(getActivity(), ListNewsActivity.class, map);
                break;
            case 6:
                map = new HashMap<>();
                map.put("type", "song2");
                map.put("title", "قصة وقصيدة");
                Common.openActivity(getActivity(), ListNewsActivity.class, map);
                break;
            case 7:
                map = new HashMap<>();
                map.put("type", "image");
                Common.openActivity(getActivity(), SocilaCategoryActivity.class, map);
                break;
            case 8:
                map = new HashMap<>();
                map.put("type", "viedo");
                Common.openActivity(getActivity(), SocilaCategoryActivity.class, map);
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is created without newInstance, and isFirstTime
        // then stays false.
        if (getArguments() != null)
            isFirstTime = getArguments().getBoolean(KEY);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        // Must be created before init, which reads the saved links from it.
        manager = new Pref_manager(getActivity());


        // bind must come first because init uses recyclerView and slider, and onClick and
        // setAnimation use the buttons.
        bind(v);
        init();
        onClick();
        setAnimation();


        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isOpenReceiver) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // the flag guards this call.
            getActivity().unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the list takes no focus and does not join nested
        // scrolling.
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);


        // Runs only when offline with no load sent yet. It hides the badge and listens for
        // connectivity broadcasts instead of failing.
        if (!Common.isOnline(getActivity()) && !isDataLoaded) {
            notifyLayout.setVisibility(View.GONE);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    loadData();
                    isDataLoaded = true;
                    isOpenReceiver = false;
                    // The flag is cleared before the receiver unregisters itself, so a later
                    // onPause does not try to unregister it again.
                    getActivity().unregisterReceiver(receiver);
                }


            });
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(receiver, filter);
            isOpenReceiver = true;
        }


        // Covers the case where init ran offline but the device is online by the time of resume;
        // after the first load this block is skipped.
        if (Common.isOnline(getActivity())) {
            if (!isDataLoaded) {
                loadData();
                isDataLoaded = true;
            }
        }
    }
}
