/*
 * Shows festival cards in a RecyclerView and opens EventDetailsActivity with a row's details when
 * it is tapped. addList appends a batch and announces the inserted range without adding a null
 * placeholder. Rows are therefore all of the ITEM type unless the given list itself holds nulls,
 * which getItemViewType returns as LOAD and onCreateViewHolder inflates as a LoadHolder. Unlike
 * AllEventAdapter, the date line shows the text from Common.getCountDays, and there is no
 * ended-event marker and no footer removal.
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

import com.torbedex.technologies.qabiltkoraishat.Activity.Event.EventDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Model.EventTodayModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventTodayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Card rows; a null element would be rendered as the loading row.
     */
    private List<EventTodayModel.Festival> list;
    private final int ITEM = 1;
    private final int LOAD = 2;

    public EventTodayAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Example: with 5 rows shown and 3 new ones, the notification covers indices 5 to 7.
     */
    public void addList(List<EventTodayModel.Festival> newList) {
        int start = list.size();
        list.addAll(newList);
        // Starts at the old total and counts every row added.
        notifyItemRangeInserted(start, newList.size());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position) == null ? LOAD : ITEM;
    }


    class EventHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView title, subTitle, time;

        public EventHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_event);
            title = itemView.findViewById(R.id.title_event);
            subTitle = itemView.findViewById(R.id.subtitle_event);
            time = itemView.findViewById(R.id.event_date);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Null for a loading row; the ITEM check guards every use below.
        EventTodayModel.Festival data = list.get(position);

        if (getItemViewType(position) == ITEM) {
            // Image address is a fixed uploads base plus the stored file name.
            String imagePath = "https://media.example/uploads/festivals/" + data.getImage();
            // The same text fills the date view and the "date" entry of the click map.
            String getCountDays = Common.getCountDays(data.getFestivalDate());
            EventHolder eventHolder = (EventHolder) holder;
            // Called on every bind, so a recycled holder animates again when it scrolls back into
            // view.
            Common.listAnimation(context, holder.itemView, position);
            // Unlike AllEventAdapter, title and description go to setText as they are, without the
            // empty-string concatenation.
            eventHolder.title.setText(data.getTitle());
            eventHolder.subTitle.setText(data.getDescription());
            eventHolder.time.setText(getCountDays);

            // onError puts the placeholder back, so a failed download leaves it showing instead of
            // an empty view.
            Picasso.with(context).load(imagePath).placeholder(R.drawable.holder)
                    .into(eventHolder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            eventHolder.imageView.setImageResource(R.drawable.holder);
                        }
                    });

            // Set on each bind so the listener captures this row's image path, text and date.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("image", "" + imagePath);
                    map.put("title", data.getTitle());
                    map.put("content", "" + data.getDescription());
                    map.put("date", getCountDays);
                    // Marks this list as the source; AllEventAdapter passes "all" under the same
                    // key.
                    map.put("type", "today");
                    Common.openActivity(context, EventDetailsActivity.class, map);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The type code picks the layout; LOAD uses the shared loading layout held by LoadHolder.
        if (i == ITEM) {
            view = layoutInflater.inflate(R.layout.event_today_item, viewGroup, false);
            return new EventHolder(view);
        } else if (i == LOAD) {
            view = layoutInflater.inflate(R.layout.load_item, viewGroup, false);
            return new LoadHolder(view);
        }
        return null;
    }
}
