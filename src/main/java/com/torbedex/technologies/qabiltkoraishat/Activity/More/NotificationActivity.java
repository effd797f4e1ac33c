/*
 * Shows the notifications the server returns for this device's Firebase token. The menu can delete
 * all of them, and tapping an item opens the related event or news screen. init sets up the list
 * and loads at once when online; otherwise onResume registers an InternetReceiver that loads once
 * connectivity returns. isDataLoaded prevents a second load, and isOpenReceiver records whether
 * the receiver is registered so onPause unregisters it only then. handelView picks which of the
 * list, progress, no-internet, error and empty views is visible.
 */
package com.torbedex.technologies.qabiltkoraishat.Activity.More;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Activity.Event.EventDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.NewsDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Adapter.CategoryAdapter;
import com.torbedex.technologies.qabiltkoraishat.Adapter.NotificationAdapter;
import com.torbedex.technologies.qabiltkoraishat.Model.NotificationModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.InternetReceiver;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements CategoryAdapter.onClickItem {

    private RecyclerView recyclerView;
    private View noInternet, error, progressbar, noItme;
    private ImageView back;
    private NotificationAdapter adapter;
    private Api api;
    private final static String url = "notifications";
    /**
     * isDataLoaded is set as soon as a load starts, not when it succeeds, so onResume does not
     * retry a failed load. isOpenReceiver tracks whether the receiver is registered.
     */
    private boolean isOpenReceiver, isDataLoaded;
    private InternetReceiver receiver;
    private Pref_manager manager;

    private void bind() {
        recyclerView = findViewById(R.id.notif_recycler);
        noInternet = findViewById(R.id.noInternet);
        error = findViewById(R.id.error);
        progressbar = findViewById(R.id.progress_bar);
        noItme = findViewById(R.id.noItem);
        back = findViewById(R.id.back_but);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notify_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete-all item gets its own handling, and every item still passes to the
        // superclass.
        if (item.getItemId() == R.id.deleteAllNotify) {
            deleteAllNotify();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a confirmation dialog from the delete_dialog layout. The delete request is sent only
     * from the ok button, after the dialog is dismissed.
     */
    private void deleteAllNotify() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.delete_dialog);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);
        ImageView icon = dialog.findViewById(R.id.icon);

        Common.ScaleAnimation(this, ok);
        Common.ScaleAnimation(this, cancel);
        // Makes the dialog as wide as its parent, while its height follows its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        title.setText("حذف جيمع الإشعارات");
        content.setText("هل أنت متأكد من حذف جيمع الإشعارات ؟");
        icon.setImageResource(R.mipmap.delete);
        ok.setText("حذف");

        dialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callDeletAll();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses its own Api instance for delete_all_notification, with the request identified by the
     * device's Firebase token in the same way as the list request.
     */
    private void callDeletAll() {
        Api api = new Api(this, "delete_all_notification", "", true);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", FirebaseInstanceId.getInstance().getToken());
        api.postRequest(map, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                progressDialog.dismiss();
                Common.toast(NotificationActivity.this, "خطأ أعد المحاولة لاحقا");
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("success") == 1) {
                        // On success only the empty placeholder is shown. The adapter keeps its
                        // items, but the list is hidden.
                        handelView(false, false, false, false, true);
                        Common.toast(NotificationActivity.this, "تم الحذف بنجاح");
                    } else Common.toast(NotificationActivity.this, "خطأ أعد المحاولة لاحقا");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Common.toast(NotificationActivity.this, "خطأ أعد المحاولة لاحقا");
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Each flag sets one view to VISIBLE or GONE on its own. Every call in this class passes
     * exactly one true, so one state view shows at a time.
     */
    private void handelView(boolean list, boolean pro, boolean internet, boolean err, boolean noI) {
        if (list)
            recyclerView.setVisibility(View.VISIBLE);
        else recyclerView.setVisibility(View.GONE);
        if (pro)
            progressbar.setVisibility(View.VISIBLE);
        else progressbar.setVisibility(View.GONE);

        if (internet)
            noInternet.setVisibility(View.VISIBLE);
        else noInternet.setVisibility(View.GONE);
        if (err)
            error.setVisibility(View.VISIBLE);
        else error.setVisibility(View.GONE);
        if (noI)
            noItme.setVisibility(View.VISIBLE);
        else noItme.setVisibility(View.GONE);
    }

    private void init() {
        api = new Api(this, url, url, false);
        manager = new Pref_manager(this);
        // The adapter is given this activity as its item-click listener, and is also given the
        // recycler and the noItem view.
        adapter = new NotificationAdapter(this, this);
        adapter.setLayout(recyclerView);
        adapter.setNoItem(noItme);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // With reverse layout, the last adapter item is placed at the top of the screen.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Setting isDataLoaded here stops the onResume that follows onCreate from starting a
        // second request.
        if (Common.isOnline(this)) {
            handelView(false, true, false, false, false);
            loadDate();
            isDataLoaded = true;
        } else handelView(false, false, true, false, false);
    }

    private void loadDate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", FirebaseInstanceId.getInstance().getToken());
        api.postRequest(map, new Api.Network() {
            @Override
            public void error(String error, String code, ProgressDialog progressDialog) {
                handelView(false, false, false, true, false);
            }

            @Override
            public void response(String response, ProgressDialog progressDialog) {
                NotificationModel model = new Gson().fromJson(response, new TypeToken<NotificationModel>() {
                }.getType());
                // A null model, a success other than 1 or a missing list shows the error view. A
                // list that is present but empty shows the empty view. Example: success 1 with
                // three notifications fills the adapter and shows only the list.
                if (model != null && model.getSuccess() == 1 && model.getNotifications() != null) {
                    if (model.getNotifications().size() > 0) {
                        adapter.addList(model.getNotifications());
                        handelView(true, false, false, false, false);
                    } else handelView(false, false, false, false, true);
                } else handelView(false, false, false, true, false);
            }
        });
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Common.closeActivity(NotificationActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.closeActivity(this);
    }

    @Override
    public void onClickItem(View view, int pos) {
        NotificationModel.Notification notification = adapter.getItem(pos);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "notify");
        // The map holds only strings, so the numeric target id is concatenated onto an empty
        // string.
        map.put("id", "" + notification.getTargetId());
        map.put("title", notification.getTitle());
        if (notification.getType() == 1)
            Common.openActivity(this, EventDetailsActivity.class, map);
        else if (notification.getType() == 2)
            Common.openActivity(this, NewsDetailsActivity.class, map);
        else Common.reviewApp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bind();
        init();
        onClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering only when the flag says the receiver is registered avoids the exception
        // Android throws for a receiver that is not registered.
        if (isOpenReceiver) {
            unregisterReceiver(receiver);
            isOpenReceiver = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline with nothing loaded, it shows the no-internet view and waits for a connectivity
        // broadcast. Online but not yet loaded, it loads now. Once isDataLoaded is true neither
        // branch runs, so returning to the screen does not reload.
        if (!Common.isOnline(this) && !isDataLoaded) {
            handelView(false, false, true, false, false);
            receiver = new InternetReceiver(new InternetReceiver.InternetListener() {
                @Override
                public void networkConnected() {
                    // When the network returns the load starts once, and the receiver unregisters
                    // itself and clears isOpenReceiver so onPause skips it.
                    handelView(false, true, false, false, false);
                    loadDate();
                    isDataLoaded = true;
                    isOpenReceiver = false;
                    unregisterReceiver(receiver);
                }
            });
            // The receiver gets connectivity-change broadcasts only from here until onPause or the
            // first connection.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);
            isOpenReceiver = true;
        } else if (Common.isOnline(this) && !isDataLoaded) {
            handelView(false, true, false, false, false);
            loadDate();
            isDataLoaded = true;
        }
    }
}
