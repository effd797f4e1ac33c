/*
 * Shows the user's notifications in a RecyclerView. Rows are appended with addList, and a null
 * entry would render as a loading row through LoadHolder. Notifications of type 100 render as a
 * fixed rate-the-app row with a bundled image; all other types show title, details, date and a
 * remote image. A row tap goes to the onClickItem callback with its position. The delete icon
 * posts a delete request and, on success, removes the row and swaps the layout view for the noItem
 * view once the list is empty, so setLayout and setNoItem must be called before a delete can
 * succeed.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Model.NotificationModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Api;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view type; LOAD below marks a null entry.
     */
    private final int ITME = 2;
    private final int LOAD = 1;
    /**
     * Content view hidden when the last notification is deleted; the owner supplies it through
     * setLayout.
     */
    private View layout;
    /**
     * Empty-state view shown when the last notification is deleted; the owner supplies it through
     * setNoItem.
     */
    private View noItem;
    private Context context;
    private List<NotificationModel.Notification> list;
    /**
     * Receives the tapped view and its adapter position.
     */
    private CategoryAdapter.onClickItem onClickItem;


    public NotificationAdapter(Context context, CategoryAdapter.onClickItem onClickItem) {
        this.context = context;
        this.onClickItem = onClickItem;
        this.list = new ArrayList<>();
    }

    /**
     * This list gets no footer, so the inserted range is the rows passed in, from the old end.
     */
    public void addList(List<NotificationModel.Notification> list) {
        int start = getItemCount();
        this.list.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }
    public NotificationModel.Notification getItem(int pos){
        return list.get(pos);
    }

    public View getLayout() {
        return layout;
    }

    public void setLayout(View layout) {
        this.layout = layout;
    }

    public View getNoItem() {
        return noItem;
    }

    public void setNoItem(View noItem) {
        this.noItem = noItem;
    }


    @Override
    public int getItemCount() {
        // Returns 0 if the list is null.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to LOAD and any other entry to ITME.
        return list.get(position) == null ? LOAD : ITME;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Read before the type check; for a LOAD row it is null and is not used.
        NotificationModel.Notification notify = list.get(position);
        if (getItemViewType(position) == ITME) {
            NotificationHolder notificationHolder = (NotificationHolder) holder;
            // Type 100 marks the rate-the-app row; any other type is shown as a regular
            // notification.
            if (notify.getType() != 100) {
                notificationHolder.title.setText(notify.getTitle());
                notificationHolder.subTitle.setText(notify.getDetails());
                notificationHolder.time.setText(Common.newsDate(notify.getCreatedAt()));

                // getImage is appended straight after the public folder, so it must carry its own
                // subfolder path.
                String url = "https://media.example/site/public/" + notify.getImage();
                Picasso.with(context).load(url).placeholder(R.drawable.holder)
                        .into(notificationHolder.image, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                notificationHolder.image.setImageResource(R.drawable.holder);

                            }
                        });
            } else {
                notificationHolder.title.setText("تقييم التطبيق");
                // Html.fromHtml turns the fixed markup into styled text with a link span.
                notificationHolder.subTitle.setText(Html.fromHtml("<p>من فضلك قم بتقييم التطبيق وخدماتنا عن طريق المتجر<a style=\"color:#Cf8a41; text-decoration:none\" href=\"www.\"> Http://Store.com</a>  </p>"));
                notificationHolder.time.setText(Common.newsDate(notify.getCreatedAt()));
                // The image comes from a bundled mipmap, so no error callback is attached.
                Picasso.with(context).load(R.mipmap.rateus).into(notificationHolder.image);
            }

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITME) {
            return new NotificationHolder(inflater.inflate(R.layout.notifcations_item, parent, false));
        } else if (viewType == LOAD) {
            return new LoadHolder(inflater.inflate(R.layout.load_item, parent, false));
        }
        // getItemViewType only returns ITME or LOAD, so this return is not reached.
        return null;
    }

    class NotificationHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView delete;
        private TextView title;
        private TextView subTitle;
        private TextView time;

        public NotificationHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subtitle);
            time = itemView.findViewById(R.id.time);
            // The connection is checked first; when offline, only a toast is shown and no request
            // is sent.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Common.isOnline(context)){
                        deleteNotify();
                    }else{
                        Common.toast(context,context.getString(R.string.no_connection_message));
                    }
                }
            });
            // The position is read when the tap happens, so it matches the row's current place.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem.onClickItem(v, getAdapterPosition());
                }
            });

        }
        /**
         * Posts the id of the row at its current position to delete_notification. Both the
         * response and the error callback dismiss the progress dialog they receive once they have
         * finished.
         */
        private void deleteNotify(){
            Api api = new Api(context,"delete_notification","delete_notification",true);
            HashMap<String,String> map = new HashMap<>();
            map.put(" notification_id",list.get(getAdapterPosition()).getId()+"");
            api.postRequest(map, new Api.Network() {
                @Override
                public void response(String response, ProgressDialog progressDialog) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only a success value of 1 removes the row; any other value shows the
                        // error toast.
                        if (object.getInt("success")==1){
                            Common.toast(context,"تم حذف الإشعار بنجاح");
                            // Both calls read the same index, because the adapter learns of the
                            // removal only through notifyItemRemoved.
                            list.remove(getAdapterPosition());
                            notifyItemRemoved(getAdapterPosition());
                            // After the last row is deleted, the content view is hidden and the
                            // empty-state view shown; both must have been set beforehand.
                            if (getItemCount() ==0){
                                getLayout().setVisibility(View.GONE);
                                getNoItem().setVisibility(View.VISIBLE);
                            }
                        }else{
                            Common.toast(context,"خطأ ، يرجي المحاولة لاحقا");

                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        Common.toast(context,"خطأ ، يرجي المحاولة لاحقا");
                    }
                    // Runs after every parse outcome, so the dialog closes on success, failure or
                    // bad JSON.
                    progressDialog.dismiss();
                }

                @Override
                public void error(String error, String code, ProgressDialog progressDialog) {
                    // Network errors get the same toast as a failed response.
                    Common.toast(context,"خطأ ، يرجي المحاولة لاحقا");

                    progressDialog.dismiss();
                }
            });
        }
    }
}
