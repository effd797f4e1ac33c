/*
 * Shows a paged list of either one category's news items or one of two kinds of songs and stories,
 * chosen by the intent's "type" extra. onCreate binds the views. init then picks the endpoint and
 * adapter mode and requests page 1, and loadMore installs a scroll listener that fetches later
 * pages through loadDate or loadSongs. Both loaders store the parsed response in a field whose
 * lastPage the listener reads, and they share currntPage, which the listener advances and failure
 * paths roll back. When the screen starts offline, onResume registers a connectivity receiver that
 * runs the first load once.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews;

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

import com.torbedex.technologies.qabiltkoraishat.Adapter.NewsAdapter;
import com.torbedex.technologies.qabiltkoraishat.Model.CategoryNewModel;
import com.torbedex.technologies.qabiltkoraishat.Model.StoresModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.EndlessRecyclerViewScrollListener;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ListNewsActivity extends AppCompatActivity {

    /**
     * Page number sent with each request, starting at 1; handelView only changes the panels while
     * it equals 1.
     */
    private int currntPage = 1;
    private String type;
    private Pref_manager manager;
    /**
     * Latest parsed news page, replaced on every response; it stays null until one is parsed, and
     * until then loadMore requests no further news pages.
     */
    private CategoryNewModel categoryNewModel;
    private StoresModel storesModel;
    /**
     * Set as soon as a first request is started, not when it finishes, so onResume does not start
     * it a second time.
     */
    private boolean isDataLoaded;
    private InternetReceiver receiver;
    /**
     * True only while receiver is registered, so onPause skips unregistering a receiver that
     * networkConnected has already removed.
     */
    private boolean isOpenReceiver;
    private GridLayoutManager layoutManager;
    private NewsAdapter adapter;
    private RecyclerView recyclerView;
    private View noInternet, error, progressbar;
    private TextView noItme;
    private String id;
    /**
     * Endpoint names handed to Api, one for news categories and one shared by both song variants.
     */
    private final String news_url = "news_categories";
    private final String song_url = "songs_stories";
    private Api api;
    /**
     * Must run before init and handelView, which use these views; the toolbar title comes from the
     * "title" intent extra.
     */
    private void bind() {
        recyclerView = findViewById(R.id.news_recycler);
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        progressbar = findViewById(R.id.progress_bar);
        noItme = findViewById(R.id.noItem);
        TextView textView = findViewById(R.id.title_toolbar);
        textView.setText(getIntent().getStringExtra("title"));
    }

    /**
     * Column count from the screen width in pixels: 1600 or less gives 1 and anything wider gives
     * 2, so 1080 gives 1 and 1800 gives 2. It serves both as the grid's span count and as the span
     * of view type 2 items.
     */
    private int getSpan() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        Log.e("width", width + "");

        if (width <= 1000) {
            return 1;
        } else if (width > 1000 && width <= 1600) {
            return 1;

        } else {
            return 2;
        }

    }

    private void handelSize() {
        // Items of view type 2 span getSpan() columns and every other item spans one, so on an
        // 1800-pixel screen type 2 items fill a whole row while the rest sit two per row.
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

    /**
     * Flags, in order: list, progress bar, offline panel, error panel and empty-list text; each is
     * shown when true and gone when false.
     */
    private void handelView(boolean recyclerView, boolean progress, boolean internet, boolean error, boolean noItme) {
        // Later pages leave the panels as they are, so an empty or failed later page never hides
        // the list already on screen.
        if (currntPage == 1) {

            if (recyclerView) {
                this.recyclerView.setVisibility(View.VISIBLE);
            } else {
                this.recyclerView.setVisibility(View.GONE);

            }

            if (progress) {
                this.progressbar.setVisibility(View.VISIBLE);
            } else {
                this.progressbar.setVisibility(View.GONE);

            }

            if (internet) {
                this.noInternet.setVisibility(View.VISIBLE);
            } else {
                this.noInternet.setVisibility(View.GONE);

            }

            if (error) {
                this.error.setVisibility(View.VISIBLE);
            } else {
                this.error.setVisibility(View.GONE);

            }

            if (noItme) {
                this.noItme.setVisibility(View.VISIBLE);
            } else {
                this.noItme.setVisibility(View.GONE);

            }
        }
    }

    private void init() {
        manager = new Pref_manager(this);
        // The span count is read once here, while handelSize asks getSpan again for every type 2
        // item.
        layoutManager = new GridLayoutManager(this, getSpan());
        recyclerView.setLayoutManager(layoutManager);
        type = getIntent().getStringExtra("type");
        // Only "news" reads the "id" extra, used as cat_id; "song1" and "song2" share the songs
        // endpoint and differ in the adapter mode and the type parameter loadSongs sends.
        if (type.equals("news")) {
            id = getIntent().getStringExtra("id");
            api = new Api(this, news_url, news_url, false);
            adapter = new NewsAdapter(this);
        } else if (type.equals("song1")) {
            api = new Api(this, song_url, song_url, false);
            adapter = new NewsAdapter(this, 1);
        } else if (type.equals("song2")) {
            api = new Api(this, song_url, song_url, false);
            adapter = new NewsAdapter(this, 2);
        }
        recyclerView.setAdapter(adapter);


        // Page 1 is requested only when online and is then marked as started, so the onResume that
        // follows onCreate skips its own load; offline, isDataLoaded stays false for onResume's
        // receiver.
        if (Common.isOnline(this)) {
            if (type.equals("news")) {
                loadDate();
            } else {
                loadSongs();
            }
            handelView(false, true, false, false, false);
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false, false);
        }
    }

    private void loadDate() {
        HashMap<String, String> map = new HashMap<>();
        // The user id is sent only for a logged-in user.
        map.put("cat_id", id);
        if (manager.isLogin()) {
            map.put("user_id", manager.getUserId());
        }
        // The current page goes out as a string, so page 2 is sent as "2".
        api.requestWithPagination(map, "" + currntPage, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                // A failed later page is asked for again on the next scroll.
                if (currntPage != 1) {
                    adapter.removeFooter();
                    currntPage--;
                    // Replaces the scroll listener with a new one after the counter has been
                    // rolled back.
                    loadMore();
                }
                // On page 1 this shows the error panel; on later pages handelView ignores it.
                handelView(false, false, false, true, false);
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {
                categoryNewModel = new Gson().fromJson(response, new TypeToken<CategoryNewModel>() {
                }.getType());
                // On later pages the adapter's footer is removed before the new rows are appended.
                if (currntPage != 1) {
                    adapter.removeFooter();
                }
                // Anything other than success 1 with a non-null data list counts as an error,
                // while an empty list shows the no-item text instead.
                if (categoryNewModel != null && categoryNewModel.getSuccess() == 1 && categoryNewModel.getNews() != null && categoryNewModel.getNews().getData() != null) {
                    if (categoryNewModel.getNews().getData().size() > 0) {

                        // The second argument marks the final page: with lastPage 3 it is true
                        // only when page 3 is added.
                        adapter.addList(categoryNewModel.getNews().getData(), categoryNewModel.getNews().getLastPage() == currntPage);

                        handelView(true, false, false, false, false);
                    } else {
                        handelView(false, false, false, false, true);
                    }
                } else {
                    handelView(false, false, false, true, false);
                }
            }
        });
    }

    private void loadMore() {
        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // currntPage is advanced before the bounds check, so a scroll that hits the last
                // page still moves the counter forward; offline it is rolled back, and the next
                // scroll asks for the same page again.
                currntPage++;
                if (type.equals("news")) {
                    // Only the most recent response's lastPage bounds the next request; the null
                    // checks cover scrolling before page 1 has been parsed or after a failed page.
                    if (categoryNewModel != null && categoryNewModel.getNews() != null && categoryNewModel.getNews().getLastPage() >= currntPage && Common.isOnline(ListNewsActivity.this)) {
                        loadDate();
                    }
                } else {
                    if (storesModel != null && storesModel.getStories() != null && storesModel.getStories().getLastPage() >= currntPage && Common.isOnline(ListNewsActivity.this)) {
                        loadSongs();
                    }
                }
                if (!Common.isOnline(ListNewsActivity.this)) {
                    currntPage--;
                    resetState();
                }

            }
        });
    }

    private void loadSongs() {
        HashMap<String, String> map = new HashMap<>();
        // "song1" sends type "1" and every other value sends "2".
        map.put("type", type.equals("song1") ? "1" : "2");
        if (manager.isLogin()) {
            map.put("user_id", manager.getUserId());
        }
        api.requestWithPagination(map, "" + currntPage, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                // A failed later page is asked for again on the next scroll.
                if (currntPage != 1) {
                    adapter.removeFooter();
                    currntPage--;
                    loadMore();
                }
                handelView(false, false, false, true, false);
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {

                if (currntPage != 1) {
                    adapter.removeFooter();
                }
                // Stored before it is checked, so a response that parses to null or carries no
                // stories stops loadMore from requesting further song pages.
                storesModel = new Gson().fromJson(response, new TypeToken<StoresModel>() {
                }.getType());
                if (storesModel != null && storesModel.getSuccess() == 1 && storesModel.getStories() != null && storesModel.getStories().getData() != null) {
                    if (storesModel.getStories().getData().size() > 0) {

                        // As with news, the flag is true only when the page just loaded equals
                        // lastPage.
                        adapter.addSongList(storesModel.getStories().getData(), storesModel.getStories().getLastPage() == currntPage);

                        handelView(true, false, false, false, false);
                    } else {
                        handelView(false, false, false, false, true);
                    }
                } else {
                    handelView(false, false, false, true, false);
                }
            }
        });
    }

    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so the toolbar button and the system back key finish
                // the screen the same way.
                onBackPressed();
                Common.closeActivity(ListNewsActivity.this);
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
        // The order matters: bind supplies the views that init uses, and init creates the
        // layoutManager and adapter that handelSize and loadMore depend on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_news);
        type = getIntent().getStringExtra("type");
        bind();
        init();
        handelSize();
        loadMore();
        onClick();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver exists only after an offline resume, and this releases it if no connection
        // arrived before the screen paused.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline with nothing loaded yet, this shows the offline panel and waits for a
        // connectivity broadcast to start page 1.
        if (!Common.isOnline(this) && !isDataLoaded) {
            handelView(false, false, true, false, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    handelView(false, true, false, false, false);
                    if (type.equals("news")) {
                        loadDate();
                    } else {
                        loadSongs();
                    }
                    isDataLoaded = true;
                    isOpenReceiver = false;
                    // The receiver unregisters itself after the first connection, so later
                    // connectivity changes do not trigger another load.
                    unregisterReceiver(receiver);
                }
            });
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);
            isOpenReceiver = true;
        } else if (Common.isOnline(this) && !isDataLoaded) {
            if (type.equals("news")) {
                loadDate();
            } else {
                loadSongs();
            }
            isDataLoaded = true;
            handelView(false, true, false, false, false);
        }
    }
}
