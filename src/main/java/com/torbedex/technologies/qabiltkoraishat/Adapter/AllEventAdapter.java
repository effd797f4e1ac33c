/*
 * Shows a paged list of festival events in a RecyclerView, with a loading row after each page that
 * is not the last. Each page comes in through addList, which stores a null element at the end as
 * the footer. getItemViewType maps that null to LOAD, so onCreateViewHolder inflates a LoadHolder
 * for it, and every other row is bound as an event card. removeLoad drops a trailing footer; if it
 * is not called before the next addList, the earlier null stays in place and still renders as a
 * loading row. Tapping a card opens EventDetailsActivity with the card's text and image address in
 * a string map.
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
import com.torbedex.technologies.qabiltkoraishat.Model.AllEventsModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing rows; null elements are footer placeholders, so code that reads an element must
     * check its view type first.
     */
    private List<AllEventsModel.Datum> list;
    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private final int ITEM = 1;
    private final int LOAD = 2;

    public AllEventAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends one page and adds a footer unless isLast is true. Example: with 10 rows already
     * shown and a 10-row page that is not last, start is 10, the list grows to 21, and 11
     * insertions are announced from index 10.
     */
    public void addList(List<AllEventsModel.Datum> newList, boolean isLast) {
        int start = list.size();
        list.addAll(newList);
        // a null entry marks the loading footer
        if (!isLast) {
            list.add(null);
        }
        // The range runs from where the page began and covers its rows and any footer.
        notifyItemRangeInserted(start, list.size() - start);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element means the footer, and this decides both which holder is created and
        // whether onBindViewHolder fills anything.
        return list.get(position) == null ? LOAD : ITEM;
    }


    /**
     * Looks up the card's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    class EventHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView title, subTitle, time, dayes, endEvent;

        public EventHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_event);
            title = itemView.findViewById(R.id.title_event);
            subTitle = itemView.findViewById(R.id.subtitle_event);
            time = itemView.findViewById(R.id.event_date);
            dayes = itemView.findViewById(R.id.event_days);
            endEvent = itemView.findViewById(R.id.endEvent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // For the footer row this is null, and the ITEM check below keeps it from being
        // dereferenced.
        AllEventsModel.Datum data = list.get(position);

        if (getItemViewType(position) == ITEM) {
            // Image address is a fixed uploads base plus the stored file name.
            String imagePath = "https://media.example/uploads/festivals/" + data.getImage();
            // Month label and remaining-time text both come from the same festival date through
            // Common and are reused in the click map below.
            String getMonthName = Common.getMonthName(data.getFestivalDate());
            String getCountDays = Common.getRemaningTime(data.getFestivalDate());
            EventHolder eventHolder = (EventHolder) holder;
            // Concatenating with an empty string turns a null title or description into the text
            // "null" instead of passing null to setText.
            eventHolder.title.setText("" + data.getTitle());
            eventHolder.subTitle.setText("" + data.getDescription());
            eventHolder.time.setText(getMonthName);

            eventHolder.dayes.setText(getCountDays);
            // The placeholder shows while loading, and onError puts the same drawable back, so a
            // failed download leaves the placeholder instead of an empty view.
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

            // Compares the remaining-time text with a fixed Arabic string from Common's output;
            // because holders are recycled, both branches must set the visibility.
            if (getCountDays.equals("إنتهت المناسبة")) {
                eventHolder.endEvent.setVisibility(View.GONE);
            } else {
                eventHolder.endEvent.setVisibility(View.VISIBLE);
            }
            Common.listAnimation(context, holder.itemView, position);

            // A new listener is set on every bind so it captures this row's data and not that of a
            // row the holder showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("image", "" + imagePath);
                    map.put("title", data.getTitle());
                    map.put("content", "" + data.getDescription());
                    map.put("date", getMonthName);
                    map.put("dayes", "" + getCountDays);
                    // The "type" entry marks this list as the source; EventTodayAdapter passes
                    // "today" here.
                    map.put("type", "all");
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
        if (i == ITEM) {
            view = layoutInflater.inflate(R.layout.all_event_item, viewGroup, false);
            return new AllEventAdapter.EventHolder(view);
        } else if (i == LOAD) {
            view = layoutInflater.inflate(R.layout.load_item, viewGroup, false);
            return new LoadHolder(view);
        }
        return null;
    }

    /**
     * Removes the last element only when it is null, so calling this when no footer exists changes
     * nothing. The outer check needs at least two rows, so a list holding only the footer keeps
     * it.
     */
    public void removeLoad() {

        if (getItemCount() - 1 > 0) {
            if (list.get(getItemCount() -1) == null) {
                list.remove(getItemCount()-1);
                // After the removal, getItemCount() is the removed footer's old index.
                notifyItemRemoved(getItemCount());
            }
        }
    }
}
