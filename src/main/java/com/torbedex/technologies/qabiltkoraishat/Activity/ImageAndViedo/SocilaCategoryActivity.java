/*
 * Lists the departments of one library, chosen by the "type" extra, and opens SocialListActivity
 * for the tapped one. onResume drives loading. When online it calls loadDate at once. When offline
 * it shows the no-connection view and registers an InternetReceiver that loads as soon as the
 * connection returns. isDataLoaded stops later resumes from fetching again. isOpenReceiver records
 * whether the receiver is registered, so onPause and the callback each unregister it at most once.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Adapter.CategoryAdapter;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Departments of the image library ("type" extra "image") or of the video library ("viedo");
 * a tap opens the department's items in SocialListActivity.
 */
public class SocilaCategoryActivity extends AppCompatActivity implements CategoryAdapter.onClickItem {
    private final String url = "departments";
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private View progressbar, noInternet, error, noItem;
    private InternetReceiver receiver;
    /**
     * isDataLoaded is set as soon as a request starts, not when it succeeds, so a load that ends
     * in the error view is not repeated on a later resume.
     */
    private boolean isOpenReceiver, isDataLoaded;
    private String type;
    /**
     * ids and titles are filled in the same loop, so index i in both describes the same
     * department. The adapter holds the titles list itself, so it must be changed in place rather
     * than replaced.
     */
    private List<String> ids = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socila_category);
        type = getIntent().getStringExtra("type");
        bind();
        init();
        onClick();
    }

    private void bind() {
        recyclerView = findViewById(R.id.category_recycler);
        progressbar = findViewById(R.id.progress_bar);
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        noItem = findViewById(R.id.noItem);
        TextView title = findViewById(R.id.title_toolbar);
        // Any type other than "image", including a missing extra, gets the video title.
        title.setText("image".equals(type) ? "الصور" : "الفيديوهات");
    }

    private void init() {
        // The adapter receives the titles list object itself, so rows appear once loadDate adds to
        // it and calls notifyDataSetChanged.
        adapter = new CategoryAdapter(this, titles, R.mipmap.sections, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Answer: {"success":1,"departments":[{"id":1,"title":"..."}, ...]}.
     */
    private void loadDate() {
        handelView(progressbar);
        // The flag is set before the request goes out, so a resume while the request is in flight
        // does not start a second one.
        isDataLoaded = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        new Api(this, url, url, false).getRequest(params, new Api.Network() {
            @Override
            public void response(String response, ProgressDialog dialog) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray departments = object.optJSONArray("departments");
                    // A success value other than 1, or a missing departments array, counts as a
                    // failure; a missing success key throws and lands in the catch.
                    if (object.getInt("success") != 1 || departments == null) {
                        handelView(error);
                        return;
                    }
                    for (int i = 0; i < departments.length(); i++) {
                        // getString also accepts a numeric id and returns it as text, for example
                        // 1 becomes "1"; here ids are only passed on as an intent extra.
                        ids.add(departments.getJSONObject(i).getString("id"));
                        titles.add(departments.getJSONObject(i).getString("title"));
                    }
                    adapter.notifyDataSetChanged();
                    // An empty array in a successful answer shows the no-items view instead of an
                    // empty list.
                    handelView(titles.isEmpty() ? noItem : recyclerView);
                } catch (JSONException e) {
                    handelView(error);
                }
            }

            @Override
            public void error(String message, String code, ProgressDialog dialog) {
                handelView(error);
            }
        });
    }

    private void handelView(View visible) {
        // Exactly one of the five state views ends up visible, the one passed in; every other one
        // is set to GONE.
        for (View view : new View[]{recyclerView, progressbar, noInternet, error, noItem}) {
            view.setVisibility(view == visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClickItem(View view, int position) {
        // A negative position is ignored, because ids.get would throw on it.
        if (position < 0) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", ids.get(position));
        map.put("title", titles.get(position));
        Common.openActivity(this, SocialListActivity.class, map);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters only when the receiver is registered; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }

    /**
     * Loads once: now when online, otherwise when the receiver reports the connection.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Once a load has started, later resumes do nothing, for example on returning from
        // SocialListActivity.
        if (isDataLoaded) return;
        if (Common.isOnline(this)) {
            loadDate();
            return;
        }
        handelView(noInternet);
        // A new receiver is created on each offline resume, because onPause has unregistered the
        // previous one.
        receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
            @Override
            public void networkConnected() {
                // The flag is cleared before unregistering, so the next onPause does not try to
                // unregister the receiver a second time.
                isOpenReceiver = false;
                unregisterReceiver(receiver);
                loadDate();
            }
        });
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        isOpenReceiver = true;
    }
}
