/*
 * Shows a department's images or videos in a paged grid. The "type" extra picks the endpoint, the
 * adapter mode, the empty-state text and which screen opens when an item is tapped; any value
 * other than "image" is treated as video. Page 1 loads from init or onResume in the same way as
 * the details screen. Later pages are requested by the scroll listener from loadMore, which
 * advances currentPage and compares it with lastPage from the most recently parsed model. loadDate
 * appends each page to the adapter. handelView only changes panes while currentPage is 1, so later
 * pages never hide the grid.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.ImageAndViedo;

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

import com.torbedex.technologies.qabiltkoraishat.Adapter.CategoryAdapter;
import com.torbedex.technologies.qabiltkoraishat.Adapter.SocailAdapter;
import com.torbedex.technologies.qabiltkoraishat.Model.ImageLibModel;
import com.torbedex.technologies.qabiltkoraishat.Model.VideoLibModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.EndlessRecyclerViewScrollListener;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class SocialListActivity extends AppCompatActivity implements CategoryAdapter.onClickItem {
    private InternetReceiver receiver;
    private boolean isOpenReceiver;
    private View noInternet, progressbar, error;
    private boolean isDataLoaded;
    private RecyclerView recyclerView;
    private SocailAdapter adapter;
    /**
     * This is the 1-based page being shown or requested. It is raised in onLoadMore before the
     * request and lowered again when that request fails or the device is offline.
     */
    private int currentPage = 1;
    private Api api;
    private GridLayoutManager layoutManager;
    /**
     * All three are set in onCreate from the Intent before init, because init builds Api from url
     * and branches on type.
     */
    private String url, type, id;
    private TextView title, noItme;
    /**
     * These keep only the latest parsed reply of each kind; onLoadMore reads lastPage from them.
     */
    private ImageLibModel imageLibModel;
    private VideoLibModel videoLibModel;


    private void bind() {
        recyclerView = findViewById(R.id.social_recycler);
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        progressbar = findViewById(R.id.progress_bar);
        noItme = findViewById(R.id.noItem);
        title = findViewById(R.id.title_toolbar);
        title.setText(getIntent().getStringExtra("title"));
    }


    /**
     * Picks the column count from the screen width in pixels: up to 750 gives 3, 751 to 1500 gives
     * 5, and 1501 to 2250 gives 7. Anything wider falls back to 3. For example, 1080 px gives 5
     * columns.
     */
    private int getSpan() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        Log.e("width", "" + width);
        if (width <= 750) {
            return 3;
        } else if (width > 750 && width <= 1500) {
            return 5;
        } else if (width > 1500 && width <= 2250) {
            return 7;
        }

        return 3;
    }

    private void handelSize() {

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // getSpan is evaluated again on each lookup, so the footer's span comes from the
                // same width rule that set the grid's column count in init.
                int viewType = adapter.getItemViewType(position);

                // the footer view type spans the whole row
                if (viewType == 2) {

                    return getSpan();
                } else {
                    return 1;
                }
            }
        });
    }


    private void handelView(boolean recycler, boolean progress, boolean inNet, boolean err, boolean noItem) {
        // Only the first page toggles panes. When page 3 fails or comes back empty, the grid
        // already showing stays visible and the error pane is not shown.
        if (currentPage == 1) {
            if (recycler) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            if (progress) {
                progressbar.setVisibility(View.VISIBLE);
            } else {
                progressbar.setVisibility(View.GONE);
            }
            if (inNet) {
                noInternet.setVisibility(View.VISIBLE);
            } else {
                noInternet.setVisibility(View.GONE);
            }
            if (err) {
                error.setVisibility(View.VISIBLE);
            } else {
                error.setVisibility(View.GONE);
            }
            if (noItem) {
                noItme.setVisibility(View.VISIBLE);
            } else {
                noItme.setVisibility(View.GONE);
            }
        }
    }

    private void init() {
        api = new Api(this, url, url, false);
        layoutManager = new GridLayoutManager(this, getSpan());
        // "image" uses the adapter constructor with the extra argument 1; every other type uses
        // the two-argument one.
        if (type.equals("image")) {
            adapter = new SocailAdapter(this, this, 1);
        } else {
            adapter = new SocailAdapter(this, this);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        if (Common.isOnline(this)) {
            handelView(false, true, false, false, false);
            // currentPage is still 1 here, so this requests the first page.
            loadDate();
            isDataLoaded = true;
        } else {
            handelView(false, false, true, false, false);
        }
    }

    private void loadDate() {
        HashMap<String, String> param = new HashMap<>();
        param.put("department_id", id);
        // The page number is sent as a string built from currentPage.
        api.requestWithPagination(param, "" + currentPage, new Api.Network() {
            @Override
            public void response(String response, ProgressDialog dialog) {

                if (type.equals("image")) {
                    // On later pages, the image footer the adapter shows at the end is removed
                    // before the new page is appended.
                    if (currentPage != 1)
                        adapter.removeImageFotter();
                    imageLibModel = new Gson().fromJson(response, new TypeToken<ImageLibModel>() {
                    }.getType());
                    if (imageLibModel != null) {
                        if (imageLibModel.getSuccess() == 1 && imageLibModel.getImages() != null
                                && imageLibModel.getImages().getData() != null) {


                            if (imageLibModel.getImages().getData().size() > 0) {
                                // The flag is true when this page is the last one. For example,
                                // with lastPage 3 and currentPage 3 the adapter is told no more
                                // pages follow.
                                adapter.addList(imageLibModel.getImages().getData(),
                                        imageLibModel.getImages().getLastPage() == currentPage);
                                handelView(true, false, false, false, false);
                            } else {
                                // An empty first page shows the no-items text instead of the grid.
                                handelView(false, false, false, false, true);
                            }

                        } else {
                            handelView(false, false, false, true, false);
                        }

                    } else {
                        handelView(false, false, false, true, false);
                    }
                } else {
                    // The video branch mirrors the image one, using the video footer, model and
                    // list methods.
                    if (currentPage != 1)
                        adapter.removeVideoFotter();
                    videoLibModel = new Gson().fromJson(response, new TypeToken<VideoLibModel>() {
                    }.getType());
                    if (videoLibModel != null) {
                        if (videoLibModel.getSuccess() == 1 && videoLibModel.getVideos() != null
                                && videoLibModel.getVideos().getData() != null) {


                            if (videoLibModel.getVideos().getData().size() > 0) {
                                adapter.addVideoList(videoLibModel.getVideos().getData(),
                                        videoLibModel.getVideos().getLastPage() == currentPage);
                                handelView(true, false, false, false, false);
                            } else {
                                handelView(false, false, false, false, true);
                            }

                        } else {
                            handelView(false, false, false, true, false);
                        }

                    } else {
                        handelView(false, false, false, true, false);
                    }
                }
            }


            @Override
            public void error(String message, String code, ProgressDialog dialog) {
                // Both the error and no-items panes are requested, and they only appear when page
                // 1 failed.
                handelView(false, false, false, true, true);
                // A failed later page drops its footer (page 1 has none) and is asked for again on
                // the next scroll.
                if (currentPage != 1) {
                    if (type.equals("image")) {
                        adapter.removeImageFotter();
                    } else {
                        adapter.removeVideoFotter();
                    }
                    currentPage--;
                    // After the rollback this installs a new scroll listener instance in place of
                    // the old one.
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // setOnScrollListener replaces whatever listener was set before. It is called from
        // onCreate and again after a failed later page.
        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page is incremented before the bound check; offline or after a failed
                // request it is rolled back, so the next scroll asks for that page again.
                currentPage++;
                // Stays 0 when no model is available, so no request is made. Trace: with lastPage
                // 4 and currentPage going from 3 to 4, 4 >= 4 requests page 4. The next scroll
                // makes currentPage 5, which is not at most 4, so nothing is requested.
                int lastPage = 0;
                if (type.equals("image")) {
                    // This reads the model of the last response; one without images gives no page.
                    if (imageLibModel != null && imageLibModel.getImages() != null)
                        lastPage = imageLibModel.getImages().getLastPage();
                } else if (videoLibModel != null && videoLibModel.getVideos() != null) {
                    lastPage = videoLibModel.getVideos().getLastPage();
                }
                // Once past lastPage nothing more is requested.
                if (lastPage >= currentPage) {
                    if (Common.isOnline(SocialListActivity.this)) {
                        loadDate();
                    } else {
                        currentPage--;
                        // After lowering the page, this calls the listener's resetState so a later
                        // scroll can try the same page again.
                        resetState();
                    }
                }

            }
        });
    }


    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                Common.closeActivity(SocialListActivity.this);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    public void onClickItem(View view, int position) {

        HashMap<String, String> param = new HashMap<>();
        if (type.equals("image")) {
            // The image item's id goes under "id", which ImageDetailsActivity sends as image_id.
            param.put("id", "" + adapter.getImageItem(position).getId());
            Common.openActivity(SocialListActivity.this, ImageDetailsActivity.class, param);
        } else {
            // For videos, the "id" extra carries the item's getVideo() value rather than an id
            // field.
            param.put("id", "" + adapter.getVideoItem(position).getVideo());
            Common.openActivity(SocialListActivity.this, ViedoActivity.class, param);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_list);
        bind();
        // type must be present in the Intent, because equals is called on it immediately and
        // throughout the class.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        // The empty-state text is chosen once here, to match the content type.
        if (type.equals("image")) {
            url = "department_images";
            noItme.setText("لا توجد صور في هذا القسم بعد");
        } else {
            url = "department_videos";
            noItme.setText("لا توجد فديوهات في هذا القسم بعد");
        }
        // Order matters: init needs url and type, handelSize needs the layoutManager and adapter
        // that init creates, and loadMore needs the layoutManager.
        init();
        handelSize();
        loadMore();
        onClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // This follows the same resume logic as the details screen: offline with nothing requested
        // waits on a receiver, and online with nothing requested loads page 1.
        if (!Common.isOnline(this) && !isDataLoaded) {
            handelView(false, false, true, false, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    // Loads once on reconnect and removes this receiver so it does not fire again.
                    handelView(false, true, false, false, false);
                    loadDate();
                    isDataLoaded = true;
                    isOpenReceiver = false;
                    unregisterReceiver(receiver);

                }
            });
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver, intentFilter);
            isOpenReceiver = true;
        } else if (Common.isOnline(this) && !isDataLoaded) {
            handelView(false, true, false, false, false);
            loadDate();
            isDataLoaded = true;
        }
    }
}
