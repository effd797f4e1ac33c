/*
 * Lists events in a RecyclerView grid, chosen by the "type_event" extra: every festival page by
 * page ("all"), or the current day's festivals in one request ("today"). onCreate binds the views
 * and builds the layout manager in HandelSize. init then sets the endpoint, title and adapter and
 * starts the first load, and loadMore installs the scroll listener that fetches later pages.
 * currentPage, the last parsed model and the two receiver flags are shared by loadData, loadMore
 * and the lifecycle methods. handelView acts only while currentPage is 1, so results on later
 * pages leave the list as it is.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.Event;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Adapter.AllEventAdapter;
import com.torbedex.technologies.qabiltkoraishat.Adapter.EventTodayAdapter;
import com.torbedex.technologies.qabiltkoraishat.Model.AllEventsModel;
import com.torbedex.technologies.qabiltkoraishat.Model.EventTodayModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.EndlessRecyclerViewScrollListener;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class EventsActivity extends AppCompatActivity {


    private TextView title, noItme;
    private ImageView back;
    private RecyclerView recyclerView;
    private View noInternet, error, progressbar;
    /**
     * Holds the latest "all" response, replaced after each page; loadMore reads its last page
     * number to decide whether another page exists.
     */
    private AllEventsModel model;
    private AllEventAdapter allEventAdapter;
    private EventTodayAdapter todayAdapter;
    /**
     * One-based page number sent as the "page" parameter; it is raised before each next-page
     * request and lowered again when that request fails.
     */
    private int currentPage = 1;
    private Api api;
    private String type;
    /**
     * isDataLoaded means the first request has been started; isOpenReceiver is true while receiver
     * is registered.
     */
    private boolean isOpenReceiver, isDataLoaded;
    private InternetReceiver receiver;

    private GridLayoutManager layoutManager;

    /**
     * Must run before init, which attaches this layout manager. Every branch of getSpanSize
     * returns getSpan(), the grid's full column count, so each item fills a whole row; on a
     * 2000-pixel-wide display that is 2 of 2 columns.
     */
    private void HandelSize() {
        layoutManager = new GridLayoutManager(EventsActivity.this, getSpan());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (type.equals("all")) {
                    if (allEventAdapter.getItemViewType(i) == 1) {

                        return getSpan();
                    } else {
                        return getSpan();
                    }
                } else {
                    return getSpan();
                }


            }
        });
    }

    private void bind() {

        title = findViewById(R.id.title_toolbar);
        back = findViewById(R.id.back_but);
        recyclerView = findViewById(R.id.reycler_events);
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        progressbar = findViewById(R.id.progress_bar);
        noItme = findViewById(R.id.noItem);
    }

    /**
     * Reads the display width in pixels and logs it. Widths up to 1600 and above 2400 give one
     * column, and widths from 1601 to 2400 give two; for example 1080 gives 1 and 1800 gives 2. It
     * queries the display on every call, including each span lookup.
     */
    private int getSpan() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        Log.e("width", size.x + "");

        if (size.x <= 800) {
            return 1;
        } else if (size.x > 800 && size.x <= 1600) {
            return 1;

        } else if (size.x > 1600 && size.x <= 2400) {
            return 2;
        } else {
            return 1;
        }

    }


    /**
     * Acts only while currentPage is 1; once paging has begun, later loads, failures and empty
     * pages change no visibility, so the list already shown stays. Each true flag makes its view
     * VISIBLE, each false makes it GONE.
     */
    private void handelView(boolean recyler, boolean progress, boolean noInternetShow, boolean errorShow, boolean noItemShow) {


        if (currentPage == 1) {
            if (recyler) {
                recyclerView.setVisibility(View.VISIBLE);

            } else {
                recyclerView.setVisibility(View.GONE);
            }

            if (progress) {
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
            if (noItemShow) {
                noItme.setVisibility(View.VISIBLE);

            } else {
                noItme.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The endpoint, toolbar title and adapter are chosen together by type, and loadData and
     * loadMore use the adapter field that matches. The first request starts only when online;
     * otherwise the no-internet pane stays until onResume's receiver fires.
     */
    private void init() {
        recyclerView.setLayoutManager(layoutManager);
        if (type.equals("all")) {
            api = new Api(EventsActivity.this, "all_festivals", "all_event", false);
            title.setText("كل المناسبات");
            allEventAdapter = new AllEventAdapter(EventsActivity.this);
            recyclerView.setAdapter(allEventAdapter);

        } else if (type.equals("today")) {
            api = new Api(EventsActivity.this, "day_festivals", "event_today", false);
            title.setText("مناسبات اليوم");
            todayAdapter = new EventTodayAdapter(EventsActivity.this);
            recyclerView.setAdapter(todayAdapter);

        }
        if (Common.isOnline(EventsActivity.this)) {
            handelView(false, true, false, false, false);

            loadData();
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false, false);
        }
    }

    /**
     * For "all", the current page goes out as a GET parameter and the result is appended to
     * allEventAdapter; for any other type, a single GET with no parameters fills todayAdapter.
     */
    private void loadData() {
        if (type.equals("all")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("page", currentPage + "");
            api.getRequest(map, new Api.Network() {
                @Override
                public void error(String error, String code, ProgressDialog dialog) {
                    handelView(false, false, false, true, false);
                    // Also removes the loading footer, so a failed page does not leave the spinner
                    // showing in the list; a later page is asked for again on the next scroll.
                    allEventAdapter.removeLoad();
                    // A failed later page steps currentPage back, so page 3 failing leaves 2 and
                    // the next onLoadMore raises it to 3, asking for the same page again; loadMore
                    // then puts a new scroll listener on the list.
                    if (currentPage != 1) {
                        currentPage--;
                        loadMore();
                    }

                }

                @Override
                public void response(String response, ProgressDialog dialog) {
                    // Stored in the field rather than a local because loadMore compares the next
                    // page against its last page.
                    model = new Gson().fromJson(response, new TypeToken<AllEventsModel>() {
                    }.getType());

                    // removeLoad runs here only for later pages, whose requests are started from
                    // the scroll listener.
                    if (currentPage != 1) {

                        allEventAdapter.removeLoad();
                    }

                    if (model != null) {
                        if (model.getSuccess() == 1) {

                            if (model.getFestivals() != null && model.getFestivals().getData() != null) {
                                if (model.getFestivals().getData().size() > 0) {


                                    // The second argument is true only on the last page: with
                                    // lastPage 4 it is false for pages 1 to 3 and true for page 4.
                                    allEventAdapter.addList(model.getFestivals().getData(), (model.getFestivals().getLastPage() == currentPage) ? true : false);
                                    handelView(true, false, false, false, false);

                                } else {
                                    // An empty page, missing data, a success value other than 1 or
                                    // a null parse result all show the no-items view; only the
                                    // error callback shows the error pane.
                                    handelView(false, false, false, false, true);
                                }

                            } else {

                                handelView(false, false, false, false, true);

                            }


                        } else {
                            handelView(false, false, false, false, true);


                        }


                    } else {

                        handelView(false, false, false, false, true);

                    }
                }
            });


        } else {
            // The today list has no paging: one request, and its result is added in a single
            // addList call.
            api.getRequest(new HashMap<>(), new Api.Network() {
                @Override
                public void error(String error, String code, ProgressDialog dialog) {
                    handelView(false, false, false, true, false);
                }

                @Override
                public void response(String response, ProgressDialog dialog) {
                    EventTodayModel model = new Gson().fromJson(response, new TypeToken<EventTodayModel>() {
                    }.getType());
                    if (model != null) {
                        if (model.getSuccess() == 1) {

                            if (model.getFestivals() != null) {
                                if (model.getFestivals().size() > 0) {


                                    todayAdapter.addList(model.getFestivals());
                                    handelView(true, false, false, false, false);
                                } else {
                                    handelView(false, false, false, false, true);
                                }

                            } else {

                                handelView(false, false, false, false, true);

                            }


                        } else {
                            handelView(false, false, false, false, true);


                        }


                    } else {

                        handelView(false, false, false, false, true);

                    }
                }
            });
        }
    }

    /**
     * Replaces the list's scroll listener on each call. The listener acts only for "all": it
     * raises currentPage and requests that page unless it is past the last page in model. With
     * lastPage 3, a scroll from page 2 loads page 3, while a further scroll makes it 4 and sends
     * nothing.
     */
    private void loadMore() {
        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (type.equals("all")) {
                    currentPage += 1;
                    allEventAdapter.removeLoad();

                    if (currentPage <= model.getFestivals().getLastPage()) {
                        if (Common.isOnline(EventsActivity.this)) {

                            loadData();
                        } else {

                            // Offline, it waits for connectivity and then loads the page.
                            // isDataLoaded stays true, so onPause keeps isOpenReceiver set and
                            // onResume registers this receiver again.
                            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                                @Override
                                public void networkConnected() {
                                    loadData();
                                    isOpenReceiver = false;
                                    unregisterReceiver(receiver);

                                }
                            });
                            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                            registerReceiver(receiver, intentFilter);
                            isOpenReceiver = true;

                        }
                    }
                }
            }
        });
    }

    private void onClick() {

        // Runs Common.closeActivity, then onBackPressed, which finishes the activity and calls it
        // once more.
        back.setOnClickListener(v -> {
            Common.closeActivity(EventsActivity.this);
            onBackPressed();


        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(EventsActivity.this);

    }

    /**
     * Order matters: type is read first because HandelSize's lookup, init and loadData all test
     * it, and views are bound before init attaches the layout manager built in HandelSize.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        type = getIntent().getStringExtra("type_event");

        bind();
        HandelSize();
        init();
        loadMore();
        onClick();

    }

    /**
     * Unregisters a pending connectivity receiver only if one is open, so the same receiver is
     * never unregistered twice. One waiting for a next page keeps the flag, and onResume registers
     * it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = isDataLoaded;
        }
    }

    /**
     * Retries the first page when the screen comes back without data: it waits for connectivity if
     * offline, or loads at once if online. A receiver still waiting for a next page is registered
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isOpenReceiver) {
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // Offline with nothing started: it shows the no-internet pane and waits on a receiver that
        // starts page 1 on reconnect and then unregisters itself.
        if (!Common.isOnline(EventsActivity.this) && !isDataLoaded) {
            handelView(false, false, true, false, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    handelView(false, true, false, false, false);

                    loadData();
                    isOpenReceiver = false;
                    isDataLoaded = true;
                    unregisterReceiver(receiver);

                }
            });
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, intentFilter);
            isOpenReceiver = true;


        } else {
            // Online but never started, for example when init ran offline and the connection came
            // back while paused: page 1 loads now.
            if (Common.isOnline(EventsActivity.this) && !isDataLoaded) {
                handelView(false, true, false, false, false);
                loadData();
                isDataLoaded = true;

            }
        }
    }
}
