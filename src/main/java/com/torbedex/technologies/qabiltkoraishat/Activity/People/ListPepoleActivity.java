/*
 * Shows a paged grid of people from the peoples endpoint, filtered by the type extra, and opens a
 * detail screen when an item is tapped. onCreate binds views and builds the grid. When online,
 * init loads page 1. An endless-scroll listener then raises currentPage and calls loadDate for
 * each later page. isDataLoaded and isOpenReceiver are shared with onResume and onPause, so the
 * first load either starts at once or waits for a connectivity broadcast. handelView switches
 * between list, progress, no internet, error and empty views, but only while the first page is
 * current.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.People;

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
import com.torbedex.technologies.qabiltkoraishat.Adapter.PepoleAdapter;
import com.torbedex.technologies.qabiltkoraishat.Model.PepoleModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.EndlessRecyclerViewScrollListener;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ListPepoleActivity extends AppCompatActivity implements CategoryAdapter.onClickItem{
    private RecyclerView recyclerView;
    private PepoleAdapter adapter;
    private int currentPage=1;
    private GridLayoutManager layoutManager;
    private PepoleModel model;
    private TextView noItme;
    /**
     * Read from the intent in onCreate, sent with every request and passed to the detail screen;
     * bind calls equals on it, so the extra must be set before bind runs.
     */
    private String type;
    private View noInternet;
    private View error;
    private View progressbar;
    private Api api;
    private final String url="peoples";
    /**
     * True only while receiver is registered, so onPause and the receiver's own callback never
     * unregister it twice, which Android rejects with an exception.
     */
    private boolean isOpenReceiver;
    private InternetReceiver receiver;
    /**
     * Set once the page-1 request has been started, so onResume does not start it again after init
     * or the receiver already did.
     */
    private boolean isDataLoaded;
    private void bind(){
        recyclerView=findViewById(R.id.pepole_recycler);
        noInternet=findViewById(R.id.noInternet);
        error=findViewById(R.id.error);
        progressbar=findViewById(R.id.progress_bar);
        noItme=findViewById(R.id.noItem);
        // Any type other than "0" takes the second message; the toolbar title below is the same
        // for both types.
        if(type.equals("0")){
            noItme.setText("لا يوجد شخصيات");
        }else {
            noItme.setText("لا يوجد منشدين");
        }
        TextView textView=findViewById(R.id.title_toolbar);
        textView.setText("منشدين وشيلات");

    }
    /**
     * Column count from the display width in pixels: up to 1600 gives 2, above 1600 up to 2400
     * gives 3, wider gives 2 again; e.g. 1080 → 2, 2000 → 3, 2560 → 2. The footer row's span also
     * comes from here.
     */
    private int getSpan(){
        Display display=getWindowManager().getDefaultDisplay();
        Point point=new Point();
        display.getSize(point);
        int width = point.x;
        Log.e("width",width+"");
        if(width <= 800){
            return 2;
        }
        else if (width > 800 && width <= 1600) {
            return 2;
        } else if (width > 1600 && width <= 2400) {
            return 3;
        }else {
            return 2;
        }
    }
    private void handelSize(){
        // Must run after init, which creates layoutManager and adapter. A row of view type 2 takes
        // the full span, e.g. 3 cells on a 2000-pixel-wide screen; every other row takes one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the footer item spans the whole row
                switch (adapter.getItemViewType(position)){
                    case 2:return getSpan();
                    default:return 1;
                }
            }
        });
    }
    /**
     * Sets the five status views from the flags, but only while currentPage is 1; on later pages
     * the call changes nothing, so the list already on screen stays visible.
     */
    private void handelView(boolean showList,boolean showProgress,boolean showNoInternet,boolean showError,boolean showNoItem){
        if(currentPage==1){
            if(showList){
                recyclerView.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.GONE);
            }
            if(showProgress){
                progressbar.setVisibility(View.VISIBLE);
            }
            else {
                progressbar.setVisibility(View.GONE);
            }
            if(showNoInternet){
                noInternet.setVisibility(View.VISIBLE);
            }
            else {
                noInternet.setVisibility(View.GONE);
            }
            if(showError){
                error.setVisibility(View.VISIBLE);
            }else {
                error.setVisibility(View.GONE);
            }
            if(showNoItem){
                noItme.setVisibility(View.VISIBLE);
            }else {
                noItme.setVisibility(View.GONE);
            }
        }
    }
    private void init(){
        layoutManager=new GridLayoutManager(this,getSpan());
        adapter=new PepoleAdapter(this,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Offline, nothing is requested and isDataLoaded stays false, so onResume, which runs
        // right after onCreate, registers a receiver that loads page 1 once the network returns.
        if(Common.isOnline(this)){
            handelView(false,true,false,false,false);
            loadDate();
            isDataLoaded=true;
        }else {
            handelView(false,false,true,false,false);
        }
    }
    private void loadDate(){
        HashMap<String,String> map=new HashMap<>();
        map.put("type",type);
        // The page number is sent as a string; results for every page come back through this one
        // callback, which uses currentPage to tell page 1 apart from later pages.
        api.requestWithPagination(map, currentPage + "", new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog dialog) {
                // Later pages have a footer row added during scrolling, so it is dropped before
                // showing the result or error; a failed later page is asked for again on the
                // next scroll.
                if(currentPage!=1){
                    adapter.removeFotter();
                    currentPage-=1;
                    loadMore();
                }
                handelView(false,false,false,true,false);
            }

            @Override
            public void response(String response, ProgressDialog dialog) {
                if(currentPage!=1){
                    adapter.removeFotter();
                }
                model=new Gson().fromJson(response,new TypeToken<PepoleModel>(){}.getType());
                // Page data counts only when success is 1 and peoples and its data are non-null;
                // anything else, including a null model, shows the error view.
                if(model!=null&&model.getSuccess()==1&&model.getPeoples()!=null&&model.getPeoples().getData()!=null){
                    if(model.getPeoples().getData().size()>0){
                        // The second argument is true when this is the last page, e.g. lastPage 3
                        // with currentPage 3. An empty page shows the no-item view only on page 1,
                        // since handelView ignores later pages.
                        adapter.addList(model.getPeoples().getData(),model.getPeoples().getLastPage()==currentPage);
                        handelView(true,false,false,false,false);
                    }else {
                        handelView(false,false,false,false,true);
                    }
                }else {
                    handelView(false,false,false,true,false);
                }
            }
        });
    }
    private void loadMore(){
        // Each call installs a new listener in place of the previous one. The listener's page
        // argument is unused; currentPage decides which page is fetched.
        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentPage+=1;
                // Needs a successful response, because model or its peoples is null until one arrives.
                if(model!=null&&model.getPeoples()!=null&&model.getPeoples().getLastPage()>=currentPage){
                    if(Common.isOnline(ListPepoleActivity.this)){
                        loadDate();
                    }else {
                        // Offline the page is not skipped: the next scroll asks for it again.
                        currentPage-=1;
                        resetState();
                    }
                    adapter.removeFotter();
                }
            }
        });
    }
    private void onClick(){
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                Common.closeActivity(ListPepoleActivity.this);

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
        // Sends type and id under the same keys that PepoleDetailsActivity reads as intent extras.
        Map<String,String> map=new HashMap<>();
        map.put("type",type);
        map.put("id",adapter.getItem(position).getId()+"");
        Common.openActivity(this,PepoleDetailsActivity.class,map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pepole);

        type=getIntent().getStringExtra("type");
        api=new Api(this,url,url,false);
        bind();
        init();
        loadMore();
        handelSize();
        onClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isOpenReceiver){
            unregisterReceiver(receiver);
            isOpenReceiver=false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, but loads only while isDataLoaded
        // is false. Offline, a new receiver is registered each time, because onPause removed the
        // old one.
        if(!Common.isOnline(this)&&!isDataLoaded){
            handelView(false,false,true,false,false);
            receiver =new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    // Fires on a connectivity change. It starts the page-1 load, clears
                    // isOpenReceiver and unregisters itself, so onPause will not unregister it
                    // again.
                    handelView(false,true,false,false,false);
                    loadDate();
                    isDataLoaded=true;
                    isOpenReceiver=false;
                    unregisterReceiver(receiver);
                }
            });
            IntentFilter filter=new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver,filter);
            isOpenReceiver=true;
        }else if(Common.isOnline(this)&&!isDataLoaded){
            handelView(false,true,false,false,false);
            loadDate();
            isDataLoaded=true;
        }
    }
}
