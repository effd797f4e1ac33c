/*
 * Lists partner entries (image, name, address) in a RecyclerView, paged with a null footer row.
 * addList appends a page and, when check is false, a null row rendered with load_item;
 * removeFotter drops that row. Tapping an item passes the entry's image URL, name, address and
 * phone to SupportActivity as extras. It then starts that activity with a shared-element
 * transition built from four views of the holder.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Activity.People.SupportActivity;
import com.torbedex.technologies.qabiltkoraishat.Model.SupportModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SupportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SupportModel.Datum> list;
    private final int ITEM = 1;
    private final int LOAD = 2;

    /**
     * The click handler later casts this context to Activity, so it must be an Activity context.
     */
    public SupportAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * With 3 rows and a batch of 5 with check false, the list ends at 9 rows and rows 3 to 8 are
     * announced. With check true, rows 3 to 7 are announced.
     */
    public void addList(List<SupportModel.Datum> list, boolean check) {
        int start = getItemCount();
        this.list.addAll(list);
        if (!check) {
            this.list.add(null);
            // The range starts at the old end and counts the new rows and the footer.
            notifyItemRangeInserted(start, list.size() + 1);
        } else {
            notifyItemRangeInserted(start, list.size());
        }
    }

    public SupportModel.Datum getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries, which are footers, map to LOAD.
        return list.get(position) != null ? ITEM : LOAD;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM) {
            SupportHolder supportHolder = (SupportHolder) holder;
            SupportModel.Datum data = list.get(position);
            supportHolder.location.setText(data.getAddress());
            supportHolder.name.setText(data.getName());
            // The image URL is the partners uploads path plus the entry's file name.
            String image = "https://content-host.example/app/public/uploads/partners/"+data.getImage();
            Picasso.with(context).load(image).placeholder(R.drawable.holder).into(supportHolder.imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // On a failed load the placeholder drawable is set explicitly.
                    supportHolder.imageView.setImageResource(R.drawable.holder);
                }
            });
            Common.listAnimation(context,holder.itemView,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (viewType == ITEM) {
            return new SupportHolder(layoutInflater.inflate(R.layout.support_item, parent, false));
        } else if (viewType == LOAD) {
            return new LoadHolder(layoutInflater.inflate(R.layout.load_item, parent, false));
        } else {
            return null;
        }
    }

    /**
     * The guards keep a null or empty list from reaching get(-1). Only a trailing null is removed,
     * so calling this without a footer does nothing.
     */
    public void removeFotter() {
        if (list != null) {
            if (list.size() > 0) {
                if (list.get(getItemCount() - 1) == null) {
                    list.remove(getItemCount() - 1);
                    // After remove, getItemCount() is the removed position itself.
                    notifyItemRemoved(getItemCount());
                }
            }
        }
    }

    class SupportHolder extends RecyclerView.ViewHolder {
        private CircleImageView imageView;
        private TextView name, location;
        /**
         * In the shown code, icon is used only as a shared element in the click transition.
         */
        private ImageView icon;

        public SupportHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.support_Image);
            name = itemView.findViewById(R.id.support_name);
            location = itemView.findViewById(R.id.support_location);
            icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportModel.Datum data = list.get(getAdapterPosition());
                    Intent intent = new Intent(context, SupportActivity.class);
                    // The full URL is rebuilt here, matching the one bound in onBindViewHolder, so
                    // the detail screen gets a ready URL.
                    intent.putExtra("image","https://content-host.example/app/public/uploads/partners/"+data.getImage());
                    intent.putExtra("name",data.getName());
                    intent.putExtra("location",data.getAddress());
                    intent.putExtra("phone",data.getPhone());

                    // Each pair ties a view to a transition name. The target activity's views must
                    // use the same names for the shared-element animation to match them.
                    Pair<View,String> image = Pair.create((View)imageView,"image");
                    Pair<View,String> name1 = Pair.create((View)name,"name");
                    Pair<View,String> location1 = Pair.create((View)location,"location");
                    Pair<View,String> icon1 = Pair.create((View)icon,"icon");

                    // The cast throws ClassCastException if the adapter was created with a
                    // non-Activity context.
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)context,image,name1,location1,icon1);
                    context.startActivity(intent,compat.toBundle());
                }
            });
        }
    }
}
