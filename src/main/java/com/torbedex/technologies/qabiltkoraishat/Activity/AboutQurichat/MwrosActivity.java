/*
 * Shows a paged grid of items from the "maweroth_elcoreichat" endpoint, loading the next page when
 * the user scrolls near the end. `current_page` is shared by the scroll listener, the request
 * callback and `handelView`. Only page 1 changes the full-screen panels, so a failure on a later
 * page leaves the items already shown in place. Each response is parsed with Gson into `model`,
 * whose last-page number decides whether more scrolling triggers a request. A connectivity
 * receiver defers loading while offline, both for the first page and for later pages, and the
 * lifecycle methods register and unregister it.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.AboutQurichat;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Adapter.MwrosAdapter;
import com.torbedex.technologies.qabiltkoraishat.Model.MwrosModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.EndlessRecyclerViewScrollListener;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MwrosActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private MwrosAdapter adapter;
    private GridLayoutManager layoutManager;

    private Api api;
    private final String url = "maweroth_elcoreichat";
    private MwrosModel model;
    private View noInternet, error, progressbar;
    private TextView noItme;
    private boolean isDataLoaded;
    private boolean isOpenReceiver;
    private InternetReceiver receiver;
    /**
     * The 1-based number of the page most recently requested. The scroll listener increments it,
     * and a failed later page moves it back one.
     */
    private int current_page = 1;

    private void bind() {
        recyclerView=findViewById(R.id.mwros_recycler);
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        progressbar = findViewById(R.id.progress_bar);
        noItme = findViewById(R.id.noItem);
    }
    // Column count chosen from the screen width
    private int getSpan() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        Log.e("width" , width+"");

        // For example, a screen 1080 pixels wide gets 2 columns, 800 gets 1, 2400 gets 3, and 2500
        // gets 4.
        if(width <= 800) {
            return  1 ;
        } else if (width > 800 && width <= 1600) {
            return  2 ;
        } else if (width > 1600 && width <= 2400) {
            return  3 ;
        } else {
            return  4 ;
        }
    }
    private void handelSize() {
        // Every view type, including any type outside 1 and 2, gets a span equal to the full
        // column count, so each item fills a whole row of the grid.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 1: {
                        return getSpan();
                    }
                    case 2: {
                        return getSpan();
                    }
                    default:
                        return getSpan();
                }
            }
        });
    }
    private void handelView(boolean visible, boolean progress, boolean internet, boolean erroreq, boolean noItemv) {
        // Panels change only while the first page is loading. Errors or empty results on later
        // pages leave the grid and its contents visible.
        if (current_page==1) {
            if (visible)
                recyclerView.setVisibility(View.VISIBLE);
            else
            recyclerView.setVisibility(View.GONE);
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

            if (noItemv )
                noItme.setVisibility(View.VISIBLE);
            else
                noItme.setVisibility(View.GONE);
        }
    }
    private void init() {
        // The grid's column count is fixed once here from the screen width. `handelSize` later
        // sets per-item spans on this same manager.
        layoutManager=new GridLayoutManager(this,getSpan());
        adapter=new MwrosAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        if (Common.isOnline(this)) {
            handelView(false, true, false, false, false);
            loadDate();
            isDataLoaded = true;
        } else
            handelView(false, false, true, false, false);
    }

    private void loadMore() {
        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page is advanced before the check. With a last page of 3, scrolls request
                // pages 2 and 3. At 4 and beyond, the check fails and nothing is requested.
                current_page += 1;
                // `model` holds the most recent parsed response, so the last-page number comes
                // from whichever page arrived last.
                if (model.getMawerothElcoreichat().getLastPage() >= current_page) {
                    // When offline, the page number is already advanced, and the receiver fetches
                    // that page once the network returns, then unregisters itself.
                    if (!Common.isOnline(MwrosActivity.this)) {
                        receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                            @Override
                            public void networkConnected() {
                                loadDate();
                                isOpenReceiver = false;
                                isDataLoaded = true;
                                unregisterReceiver(receiver);
                            }
                        });
                        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                        registerReceiver(receiver, intentFilter);
                        isOpenReceiver = true;
                    } else
                        loadDate();
                }
            }
        });
    }

    private void loadDate() {
        api.requestWithPagination(current_page + "", new Api.Network() {
            @Override
            public void error(String err, String code, ProgressDialog dialog) {
                // For page 1 this shows the no-item text, not the error panel. For later pages it
                // has no visible effect, because `handelView` only acts on page 1.
                handelView(false, false, false, false, true);
                adapter.removeFotter();
                // A failed later page is asked for again on the next scroll.
                if (current_page != 1) {
                    current_page -= 1;
                    loadMore();
                }
            }

            @Override
            public void response(String response, ProgressDialog dialog) {

                // The whole body becomes a new `MwrosModel` and replaces the previous one,
                // including its last-page number.
                model = new Gson().fromJson(response, new TypeToken<MwrosModel>() {
                }.getType());
                // On later pages the adapter's footer is removed before new rows are added. Page 1
                // skips this step.
                if (current_page != 1)
                    adapter.removeFotter();
                if (model != null && model.getSuccess() == 1 && model.getMawerothElcoreichat() != null &&
                        model.getMawerothElcoreichat().getData() != null) {
                    // A successful page with an empty data list shows the no-item text, but only
                    // when it is page 1.
                    if (model.getMawerothElcoreichat().getData().size() > 0) {
                        handelView(true, false, false, false, false);
                        // The second argument is true only when this page is the last one. For
                        // example, with a last page of 3 it is false for pages 1 and 2 and true
                        // for page 3.
                        adapter.addList(model.getMawerothElcoreichat().getData(), (model.getMawerothElcoreichat().getLastPage() != current_page) ? false : true);
                    } else
                        handelView(false, false, false, false, true);
                } else {
                    handelView(false, false, false, false, true);
                }
            }
        });
    }

    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(MwrosActivity.this);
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
        setContentView(R.layout.activity_mwros);
        // `api` must be built before `init`, which may request page 1. `loadMore` and `handelSize`
        // need the layout manager and adapter that `init` creates.
        api=new Api(this,url,"maweroth_elcoreichat",false);
        bind();
        init();
        loadMore();
        onClick();
        handelSize();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A receiver waiting for a next page keeps the flag, and onResume registers it again.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            // When the pending receiver is the one for the first page (`isDataLoaded` still
            // false), the flag is cleared. `onResume` then creates a new receiver for it instead
            // of re-registering this one.
            isOpenReceiver = isDataLoaded;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the receiver for a later page that was kept across the pause, so that page
        // still loads when the network returns.
        if (isOpenReceiver) {
            registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        if (!Common.isOnline(this) && !isDataLoaded) {
            handelView(false, false, true, false, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    handelView(false, true, false, false, false);
                    loadDate();
                    isOpenReceiver = false;
                    isDataLoaded = true;
                    unregisterReceiver(receiver);
                }
            });
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver, intentFilter);
            isOpenReceiver = true;
        }
        // This runs after the offline branch above, so it fetches page 1 only when the device is
        // online and nothing has been requested yet.
        if (Common.isOnline(this) && !isDataLoaded) {
            handelView(false, true, false, false, false);
            loadDate();
            isDataLoaded = true;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // When the activity becomes visible again, all bound rows are redrawn. Before `onCreate`
        // has built the adapter there is nothing to refresh.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
