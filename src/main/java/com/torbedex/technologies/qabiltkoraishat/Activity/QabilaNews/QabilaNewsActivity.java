/*
 * Lists news items fetched from the news endpoint in a RecyclerView, with five mutually exclusive
 * states: list, progress, no internet, error and empty. init loads at once when online; otherwise
 * onResume registers an InternetReceiver that loads as soon as connectivity returns and then
 * unregisters itself. isDataLoaded is set when a request starts and keeps onResume from requesting
 * again, so the list is fetched at most once per activity instance.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Adapter.PublicNewsAdapter;
import com.torbedex.technologies.qabiltkoraishat.Model.PublicNewsModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class QabilaNewsActivity extends AppCompatActivity {
private RecyclerView recyclerView;
private PublicNewsAdapter adapter;
    private final String TAG="public_new";
    private final String url="news";
    private View progressbar,noInternet,error;
    private TextView noItme;
    private InternetReceiver receiver;
    /**
     * isOpenReceiver tells whether receiver is registered; isDataLoaded is set when a request
     * starts, even if that request later fails.
     */
    private boolean isOpenReceiver,isDataLoaded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qabila_news);
        bind();
        init();
        onClick();
    }

    private void bind() {
        recyclerView=findViewById(R.id.qabilaNews_recycler);
        noInternet=findViewById(R.id.noInternet);
        error=findViewById(R.id.error);
        progressbar=findViewById(R.id.progress_bar);
        noItme=findViewById(R.id.noItem);
    }
    /**
     * The adapter is attached before any load so that loadDate has somewhere to add items. When
     * offline, only the no-internet view shows here, and onResume sets up the retry.
     */
    private void init() {
        adapter=new PublicNewsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (Common.isOnline(this)) {
            handelView(false,true,false,false,false);
            loadDate();
            isDataLoaded=true;
        }else {
            handelView(false,false,true,false,false);
        }

    }
    private void onClick() {
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.closeActivity(QabilaNewsActivity.this);
                onBackPressed();
            }
        });
    }
    /**
     * Sends a GET with no parameters and parses the reply with Gson into PublicNewsModel. A
     * success value other than 1, a missing news list or an empty one shows the empty-state view;
     * the error view is used only when the request itself fails.
     */
    private void loadDate(){
        new Api(QabilaNewsActivity.this,url,TAG,false).getRequest(new HashMap<String, String>(), new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
handelView(false,false,false,true,false);
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {
                Gson gson = new Gson();
                PublicNewsModel publicNewsModel = gson.fromJson(response,
                        new TypeToken<PublicNewsModel>() {
                        }.getType());
                if (response==null||publicNewsModel.getSuccess()!=1||publicNewsModel.getNews()==null||publicNewsModel.getNews().size()<=0){
                    handelView(false,false,false,false,true);
                }else {
                    // The parsed items go to the adapter before the list becomes visible.
                    adapter.addList(publicNewsModel.getNews());
                    handelView(true,false,false,false,false);
                }
            }
        });
    }
    /**
     * Shows or hides each of the five state views by its flag; every call here passes exactly one
     * true, for example (false, true, false, false, false) shows only the progress bar.
     */
    private void handelView(boolean isRecycler,boolean isProgress,boolean isInternet,boolean isError,boolean isEmpty){
        if (isRecycler){
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.GONE);
        }

        if (isProgress){
            progressbar.setVisibility(View.VISIBLE);
        }else {
            progressbar.setVisibility(View.GONE);
        }

        if (isInternet){
            noInternet.setVisibility(View.VISIBLE);
        }else {
            noInternet.setVisibility(View.GONE);
        }

        if (isError){
            error.setVisibility(View.VISIBLE);
        }else {
            error.setVisibility(View.GONE);
        }

        if (isEmpty){
            noItme.setVisibility(View.VISIBLE);
        }else {
            noItme.setVisibility(View.GONE);
        }
    }

@Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);}
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, so the flag guards the call and
        // is cleared afterwards.
        if (isOpenReceiver){
            unregisterReceiver(receiver);
            isOpenReceiver=false;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Acts only while nothing has been requested. Offline, it shows the no-internet view and
        // registers a receiver that loads once connectivity returns and then unregisters itself;
        // online, it loads directly. Once isDataLoaded is true, neither branch runs.
        if (!Common.isOnline(this)&&isDataLoaded==false) {
            handelView(false,false,true,false,false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    handelView(false, true, false, false,false);
                    loadDate();
                    isDataLoaded=true;
                    isOpenReceiver=false;
                    unregisterReceiver(receiver);
                }
            });
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver, filter);
            isOpenReceiver=true;
        }else if (Common.isOnline(this)&&isDataLoaded==false) {
            handelView(false,true,false,false,false);
            loadDate();
            isDataLoaded=true;
        }
    }
}
