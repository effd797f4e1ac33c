/*
 * Shows a paged grid of partners fetched as JSON, appending each next page as the user scrolls.
 * onCreateView runs bind, init, handleSize and loadMore in that order, because the later steps use
 * the adapter and layout manager that init creates. loadDate requests the page in current_page,
 * parses it into model and adds the items to the adapter, while the scroll listener advances
 * current_page and calls loadDate again until model's last page is reached. Only page one drives
 * the list, progress, no-internet, error and empty panels. When offline, an InternetReceiver waits
 * for a connection and then loads, and onPause unregisters it if it is still registered.
 */
package com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment;

import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.torbedex.technologies.qabiltkoraishat.Adapter.SupportAdapter;
import com.torbedex.technologies.qabiltkoraishat.Model.SupportModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.EndlessRecyclerViewScrollListener;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class SuportFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView noItme;
    private GridLayoutManager layoutManager;
    private SupportAdapter adapter;
    private final String url = "http://partners-api.example/app/public/api/user/partners";
    /**
     * One-based page number; handelView and loadDate both read it, and the scroll listener
     * advances it.
     */
    private int current_page = 1;
    /**
     * Holds the latest parsed page; loadMore reads its last page number, so it is only valid after
     * a successful response.
     */
    private SupportModel model;
    private View noInternet, error, progressbar;
    private boolean isDataLoaded, isOpenReceiver;
    private InternetReceiver receiver;

    private void bind(View view) {
        recyclerView = view.findViewById(R.id.support_recycler);
        noInternet = view.findViewById(R.id.noInternet);
        error = view.findViewById(R.id.error);
        progressbar = view.findViewById(R.id.progress_bar);
        noItme = view.findViewById(R.id.noItem);
    }

    /**
     * Maps the screen width in pixels to a column count, e.g. 1080 gives 2 and 1920 gives 3.
     */
    private int getSpan() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        Log.e("width", "" + width);
        int columnWith = 0;
        if (width <= 800) {
           columnWith =2;
        } else if (width > 800 && width <= 1600) {
            columnWith = 2;
        } else if (width > 1600 && width <= 2400) {
            columnWith = 3;
        } else {
            columnWith = 2;
        }
        return columnWith;

    }


    /**
     * Does nothing after page one, so a failed or empty later page leaves the visible list alone.
     */
    private void handelView(boolean recycler_s, boolean prog_s, boolean no_s, boolean err_s, boolean noItemVisible) {
        if (current_page == 1) {
            if (recycler_s) recyclerView.setVisibility(View.VISIBLE);
            else recyclerView.setVisibility(View.GONE);

            if (prog_s) progressbar.setVisibility(View.VISIBLE);
            else progressbar.setVisibility(View.GONE);

            if (no_s) noInternet.setVisibility(View.VISIBLE);
            else noInternet.setVisibility(View.GONE);

            if (err_s) error.setVisibility(View.VISIBLE);
            else error.setVisibility(View.GONE);

            if (noItemVisible) noItme.setVisibility(View.VISIBLE);
            else noItme.setVisibility(View.GONE);
        }

    }

    /**
     * Items whose adapter view type is 2 take a full row of getSpan() columns; all others take one
     * column.
     */
    private void handleSize() {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 2) return getSpan();
                return 1;
            }
        });
    }

    private void init() {
        isOpenReceiver = false;
        current_page = 1;
        adapter = new SupportAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The column count is fixed when the manager is created; handleSize and loadMore both need
        // this manager, so they run after init.
        layoutManager = new GridLayoutManager(getActivity(), getSpan());
        recyclerView.setLayoutManager(layoutManager);

        if (Common.isOnline(getActivity())) {
            handelView(false, true, false, false,false);
            loadDate();
            isDataLoaded = true;
        } else {
            // Offline on first load, both the progress and the no-internet panels are shown.
            handelView(false, true, true, false,false);
        }
    }


    private void loadDate() {
        // The networking client is re-initialised with 120-second connect, read and write timeouts
        // on every page request.
        AndroidNetworking.initialize(getActivity(), new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build());
        AndroidNetworking.get(Api.baseUrl("https://partners-api.example/app/public/api/user/") + "partners?page=" + current_page)
                .setTag("supports")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("supports_response", response.toString());
                        model = new Gson().fromJson(response.toString(), new TypeToken<SupportModel>() {
                        }.getType());
                        // Pages after the first remove the adapter's footer before adding new
                        // items or showing a result.
                        if (current_page != 1) adapter.removeFotter();
                        if (model != null && model.getSuccess() == 1 && model.getAllPartners() != null && model.getAllPartners().getData() != null) {
                            if (model.getAllPartners().getData().size() > 0) {
                                // The second argument tells the adapter whether this is the last
                                // page, e.g. last page 3 with current_page 3 gives true.
                                adapter.addList(model.getAllPartners().getData(), model.getAllPartners().getLastPage() == current_page);
                                handelView(true, false, false, false,false);
                            } else handelView(false, false, false, false,true);
                        } else
                            handelView(false, false, false, true,false);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The footer is removed on failure for every page, including page one.
                        handelView(false, false, false, true,false);
                        adapter.removeFotter();
                    }
                });
    }

    /**
     * Installs a scroll listener that fetches the next page whenever the grid nears its end.
     */
    private void loadMore() {
        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page is advanced before the bound check; with last page 3 and current_page
                // already 3, it becomes 4 and nothing is requested.
                current_page += 1;
                if (current_page <= model.getAllPartners().getLastPage()) {
                    if (Common.isOnline(getContext()))
                        loadDate();
                    else {
                        // Offline: load the next page once the connection comes back
                        receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                            @Override
                            public void networkConnected() {
                                loadDate();
                                isOpenReceiver = false;
                                isDataLoaded = true;
                                // The receiver removes itself after the first connection, so the
                                // page is requested only once.
                                getActivity().unregisterReceiver(SuportFragment.this.receiver);
                            }
                        });
                        // The flag lets onPause unregister this receiver if no connection arrives
                        // first.
                        isOpenReceiver = true;
                        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                        getActivity().registerReceiver(receiver, intentFilter);
                    }
                }
            }
        });

    }

    public SuportFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_suport, container, false);
        bind(view);
        init();
        handleSize();
        loadMore();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering an unregistered receiver throws IllegalArgumentException, so the flag is
        // checked first.
        if (isOpenReceiver) {
            getActivity().unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only if no first-page request has started yet, i.e. init found no connection.
        if (!Common.isOnline(getActivity()) && !isDataLoaded) {
            handelView(false, false, true, false,false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    handelView(false, true, false, false,false);
                    loadDate();
                    isDataLoaded = true;
                    isOpenReceiver = false;
                    getActivity().unregisterReceiver(receiver);
                }
            });
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(receiver, intentFilter);
            isOpenReceiver = true;

        }
        // A separate check, not an else branch: if the device is online, the first page is loaded
        // now.
        if (Common.isOnline(getActivity()) && !isDataLoaded) {
            handelView(false, true, false, false,false);
            loadDate();
            isDataLoaded = true;
        }
    }
}
