/*
 * Shows a paged list of items with title, description, view count and a formatted creation date,
 * and opens NewsDetailsActivity for a tapped row. Pages come in through addList, which appends a
 * null footer when more pages remain. getItemViewType turns that null into LOAD, and
 * onCreateViewHolder inflates a LoadHolder for it. removeFotter drops a trailing footer so the
 * next page follows the real rows. Unlike the event adapters, the click listener is set once per
 * holder and looks up its row at tap time.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.NewsDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Model.MwrosModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MwrosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Item rows; a null element is the loading footer.
     */
    private List<MwrosModel.Datum> list;
    private final int ITEM = 1;
    private final int LOAD = 2;

    public MwrosAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Example: with an empty list and a 15-row page that is not last, start is 0, the list holds
     * 16 elements, and 16 positions are announced as inserted.
     */
    public void addList(List<MwrosModel.Datum> newList, boolean isLast) {
        int start = list.size();
        list.addAll(newList);
        // a null entry marks the loading footer
        if (!isLast)
            list.add(null);

        // Starts at the old total and covers the new rows and any footer, as in AllEventAdapter.
        notifyItemRangeInserted(start, list.size() - start);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the footer and gets the LOAD type.
        return list.get(position) == null ? LOAD : ITEM;
    }

    class MwrosHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView title, subtitle, viewer, time;

        public MwrosHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subTitle);
            viewer = itemView.findViewById(R.id.viewrs);
            time = itemView.findViewById(R.id.time);

            // Set once when the holder is created; because the row is looked up by position at tap
            // time, a recycled holder opens whichever item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only MwrosHolder sets this listener and it is created only for ITEM rows, so
                    // the element read here is not a footer.
                    MwrosModel.Datum data = list.get(getAdapterPosition());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "mwros");
                    map.put("id", "" + data.getId());
                    map.put("title", data.getTitle());
                    map.put("title", "" + data.getTitle());
                    map.put("content", "" + data.getDescription());
                    // The map gets the full image address, built the same way as in
                    // onBindViewHolder.
                    map.put("image", "https://media.example/uploads/heritage/" + data.getImage());
                    // The raw creation value is passed on, while the row itself shows it formatted
                    // by Common.newsDate.
                    map.put("time", "" + data.getCreatedAt());
                    map.put("viewer", "" + data.getViews());
                    Common.openActivity(context, NewsDetailsActivity.class, map);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Null for the footer row; the ITEM check below guards every use.
        MwrosModel.Datum data = list.get(position);

        if (getItemViewType(position) == ITEM) {
            MwrosHolder mwrosHolder = (MwrosHolder) holder;
            mwrosHolder.title.setText(data.getTitle());
            mwrosHolder.subtitle.setText(data.getDescription());
            // Concatenating with an empty string makes the count a String, so setText shows it as
            // text; a bare int would be taken as a resource id.
            mwrosHolder.viewer.setText("" + data.getViews());
            mwrosHolder.time.setText(Common.newsDate(data.getCreatedAt()));

            String imagePath = "https://media.example/uploads/heritage/" + data.getImage();

            // onError puts the placeholder back, so a failed download leaves it showing instead of
            // an empty view.
            Picasso.with(context).load(imagePath).placeholder(R.drawable.holder)
                    .into(mwrosHolder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            mwrosHolder.imageView.setImageResource(R.drawable.holder);

                        }
                    });
            // Runs on every bind, so a recycled holder animates again when it comes back into
            // view.
            Common.listAnimation(context, holder.itemView, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The type code picks the layout: a null element gets the shared loading layout, and an
        // item gets the card layout.
        if (i == LOAD) {
            return new LoadHolder(inflater.inflate(R.layout.load_item, viewGroup, false));
        } else if (i == ITEM) {
            return new MwrosAdapter.MwrosHolder(inflater.inflate(R.layout.mwros_item, viewGroup, false));

        }
        return null;
    }

    /**
     * Removes the last element only when it is the null footer. On an empty list the size check
     * stops the lookup before it reaches index -1.
     */
    public void removeFotter() {
        if (list != null) {
            if (list.size() > 0) {
                if (list.get(getItemCount() - 1) == null) {
                    list.remove(getItemCount() - 1);
                    // Index is taken after removal, so it is the footer's old position.
                    notifyItemRemoved(getItemCount());
                }
            }
        }
    }
}
