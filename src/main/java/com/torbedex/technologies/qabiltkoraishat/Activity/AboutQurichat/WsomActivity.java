/*
 * Shows a paged grid of items from the "wesoom_deyar" endpoint, filtered by the "type" extra.
 * Tapping an item opens its details. Each page's JSON is parsed with Gson into WsomModel and
 * appended to WsomAdapter. EndlessRecyclerViewScrollListener advances currentPage and calls
 * loadDate for the next page. The visibility panels in handelView change only while currentPage is
 * 1, so later pages never hide the list. As in the department screen, isDataLoaded and
 * isOpenReceiver coordinate the first load between init, onResume, onPause and a one-shot
 * connectivity receiver.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.AboutQurichat;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.NewsDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Adapter.CategoryAdapter;
import com.torbedex.technologies.qabiltkoraishat.Adapter.WsomAdapter;
import com.torbedex.technologies.qabiltkoraishat.Model.WsomModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.EndlessRecyclerViewScrollListener;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class WsomActivity extends AppCompatActivity implements CategoryAdapter.onClickItem {

    /**
     * Comes from the launching Intent. "1" selects the first toolbar title and the "wosom" detail
     * type; any other value selects the second title and "deyar".
     */
    private String type;
    private TextView toolbarTitle;
    private final String url = "wesoom_deyar";
    private RecyclerView recyclerView;
    private WsomModel model;
    private GridLayoutManager layoutManager;
    private Api api;
    /**
     * A 1-based page number shared by loadDate, handelView and the scroll listener; it is
     * decremented again when a later page fails.
     */
    private int currentPage = 1;
    private TextView noItme;
    private View noInternet, error, progressbar;
    private WsomAdapter adapter;

    private InternetReceiver receiver;
    private boolean isDataLoaded;
    private boolean isOpenReceiver;


    private void bind() {
        type = getIntent().getStringExtra("type");
        toolbarTitle = findViewById(R.id.title_toolbar);
        recyclerView = findViewById(R.id.wsom_recycler);
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        progressbar = findViewById(R.id.progress_bar);
        noItme = findViewById(R.id.noItem);

    }

    /**
     * Width in pixels picks the span count. For example, 1080 gives 1, 2000 gives 2 and 2560 gives
     * 1; only widths above 1600 and up to 2400 give 2.
     */
    private int getSpan() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        Log.e("width", width + "");
        if (width <= 800) {
            return 1;
        } else if (width > 800 && width <= 1600) {
            return 1;
        } else if (width > 1600 && width <= 2400) {
            return 2;
        } else {
            return 1;
        }
    }

    private void handelSize() {
        // Items of view type 2 span getSpan() columns and all others take one column. On a
        // 2000-pixel screen, that makes a type-2 item fill the whole two-column row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    default:
                        return 1;
                    case 2:
                        return getSpan();
                }
            }


        });
    }

    private void handelView(boolean recycler_view_boolean,
                            boolean progressDialog_boolean,
                            boolean noInternet_boolean,
                            boolean error_boolean,
                            boolean noItem_boolean) {
        // On later pages every call is ignored, so an empty or failed page leaves the existing
        // list on screen.
        if (currentPage == 1) {
            if (recycler_view_boolean) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }

            if (progressDialog_boolean) {
                progressbar.setVisibility(View.VISIBLE);
            } else {
                progressbar.setVisibility(View.GONE);
            }

            if (noInternet_boolean) {
                noInternet.setVisibility(View.VISIBLE);
            } else {
                noInternet.setVisibility(View.GONE);
            }

            if (error_boolean) {
                error.setVisibility(View.VISIBLE);
            } else {
                error.setVisibility(View.GONE);
            }

            if (noItem_boolean) {
                noItme.setVisibility(View.VISIBLE);
            } else {
                noItme.setVisibility(View.GONE);
            }
        }
    }

    private void init() {
        if (type.equals("1")) {
            toolbarTitle.setText("وسوم القريشات");
        } else {
            toolbarTitle.setText("ديار القريشات");
        }
        adapter = new WsomAdapter(this, this);
        api = new Api(this, url, url, false);
        // The column count is fixed from the screen width when the screen is created; handelSize
        // later uses the same getSpan() for type-2 items.
        layoutManager = new GridLayoutManager(this, getSpan());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (Common.isOnline(this)) {
            handelView(false, true, false, false, false);
            loadDate();
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false, false);
        }
    }

    private void loadDate() {

        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // The page number is sent as a string alongside the type filter.
        api.requestWithPagination(map, currentPage + "", new Api.Network() {
            @Override
            public void response(String body, ProgressDialog progressDialog) {
                model = new Gson().fromJson(body, new TypeToken<WsomModel>() {
                }.getType());
                // On pages after the first, the adapter's footer is removed before the new rows
                // are added.
                if (currentPage != 1) {
                    adapter.removeFotter();
                }

                if (model != null) {
                    if (model.getSuccess() == 1) {
                        if (model.getWesoomDeyar() != null && model.getWesoomDeyar().getData() != null
                        ) {
                            if (model.getWesoomDeyar().getData().size() > 0) {
                                // The flag is true when this page equals the last page; for
                                // example, with lastPage 3, page 3 passes true and pages 1 and 2
                                // pass false.
                                adapter.addList(model.getWesoomDeyar().getData(), model.getWesoomDeyar().getLastPage() == currentPage);

                                handelView(true, false, false, false, false);
                            } else {
                                // An empty first page shows the no-item view; on later pages
                                // handelView ignores this call.
                                handelView(false, false, false, false, true);
                            }
                        } else {
                            // A success response without the wesoom_deyar object or its data list
                            // is treated as an error.
                            handelView(false, false, false, true, false);
                        }
                    } else {
                        handelView(false, false, false, true, false);
                    }
                } else {
                    handelView(false, false, false, true, false);
                }

            }

            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                handelView(false, false, false, true, false);
                // Removed even on page one, so the adapter has to cope with a call when no footer
                // exists. A failed later page is asked for again on the next scroll.
                adapter.removeFotter();
                if (currentPage != 1) {
                    // Example: page 3 fails, currentPage drops back to 2, and loadMore installs a
                    // new listener in place of the old one.
                    currentPage--;
                    loadMore();
                }
            }
        });
    }


    private void loadMore() {
        // setOnScrollListener replaces any listener set earlier; this runs once from onCreate and
        // again after each failed later page.
        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {


            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // The page number advances only when its request is sent; offline, the next scroll
                // asks for the same page again.
                if (Common.isOnline(WsomActivity.this)) {
                    // The page number is incremented before loadDate, because loadDate reads
                    // currentPage to choose the page.
                    currentPage++;
                    loadDate();
                } else {
                    resetState();
                }
            }
        });
    }

    private void onClick() {

        findViewById(R.id.back_but).setOnClickListener(v -> {
            onBackPressed();
            Common.closeActivity(this);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    public void onClickItem(View view, int position) {

        // Looks up the tapped row by its adapter position.
        WsomModel.Datum datum = adapter.getItem(position);

        HashMap<String, String> map = new HashMap<>();
        // Each value is concatenated with an empty string, so a null field reaches the details
        // screen as the text "null".
        map.put("id", datum.getId() + "");
        map.put("title", datum.getTitle() + "");
        map.put("content", datum.getDescription() + "");
        // As on the department screen, the image file name is appended to a fixed upload base.
        map.put("image", "https://uploads.example/coreichat/public/uploads/wesoom_deyar/" + datum.getImage());
        map.put("time", datum.getCreatedAt() + "");
        map.put("viewer", datum.getViews() + "");
        // Tells the details screen which kind of item it is showing, based on this screen's type.
        if (type.equals("1")) {
            map.put("type", "wosom");
        } else {
            map.put("type", "deyar");
        }

        Common.openActivity(this, NewsDetailsActivity.class, map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before loadMore and handelSize, because both use the layoutManager and
        // adapter that init creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wsom);
        bind();
        init();
        loadMore();
        handelSize();
        onClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline with nothing loaded, this waits for connectivity through a receiver. When
        // online with nothing loaded, it fetches page currentPage directly. After the first
        // request has been sent, it does nothing.
        if (!Common.isOnline(this) && !isDataLoaded) {
            handelView(false, false, true, false, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    handelView(false, true, false, false, false);
                    loadDate();
                    isDataLoaded = true;
                    // The flag is cleared before the receiver unregisters itself, so onPause will
                    // not unregister it again.
                    isOpenReceiver = false;
                    unregisterReceiver(receiver);
                }
            });
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, intentFilter);
            isOpenReceiver = true;
        } else {
            if (Common.isOnline(this) && !isDataLoaded) {
                handelView(false, true, false, false, false);
                loadDate();
                isDataLoaded = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters only a receiver that is still registered; onResume creates a new one if the
        // first page has not been requested yet.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }
}
