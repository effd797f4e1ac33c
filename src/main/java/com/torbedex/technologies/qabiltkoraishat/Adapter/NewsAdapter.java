/*
 * Lists either news items or song and story items in a RecyclerView, depending on which
 * constructor built the adapter. The one-argument constructor sets type -1 and creates only
 * list_new; the two-argument one stores the given type and creates only listSong, so every method
 * branches on type and touches only that list. Pages arrive through addList or addSongList, where
 * a trailing null entry serves as a loading footer that getItemViewType reports as LOAD and
 * removeFooter takes away. Item rows show text, a Picasso image and, when logged in, a badge.
 * Tapping a row sends its fields as a string map to NewsDetailsActivity.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.NewsDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.Model.CategoryNewModel;
import com.torbedex.technologies.qabiltkoraishat.Model.StoresModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, load images, read login state and open the details screen.
     */
    private Context context;
    /**
     * Rows for news mode; it stays null in the other modes. A null entry is the loading footer.
     */
    private List<CategoryNewModel.Datum> list_new;
    /**
     * Rows for song (type 1) and story (type 2) modes; it stays null when type is -1.
     */
    private List<StoresModel.Datum> listSong;
    /**
     * View types returned by getItemViewType: ITEM for a real row, LOAD for the null footer.
     */
    private final static int ITEM = 1;
    private final static int LOAD = 2;
    private int type; // -1 newsList       1 songslist    2 storiesList

    /**
     * Builds the adapter in news mode, with only list_new created.
     */
    public NewsAdapter(Context context) {
        this.context = context;
        list_new = new ArrayList<>();
        this.type = -1;
    }

    /**
     * Any type other than -1 makes every method use listSong, and list_new is left null.
     */
    public NewsAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        listSong = new ArrayList<>();
    }



    /**
     * When flag is false, more pages follow, so a null footer is appended after the rows. For
     * example, with 10 rows and no footer, adding 10 rows with flag false gives start 10 and a new
     * count of 21, so 11 insertions are reported. A footer already at the end is not removed here.
     */
    public void addList(List<CategoryNewModel.Datum> list, boolean flag) {
        int start = getItemCount();
        list_new.addAll(list);
        if (!flag)
            list_new.add(null);
        // The range starts at the index of the first inserted item and covers any footer.
        notifyItemRangeInserted(start, getItemCount() - start);
    }

    /**
     * Same steps as addList, applied to listSong for song and story mode.
     */
    public void addSongList(List<StoresModel.Datum> list, boolean flag) {
        int start = getItemCount();
        listSong.addAll(list);
        if (!flag)
            listSong.add(null);
        notifyItemRangeInserted(start, getItemCount() - start);
    }


    /**
     * Returns 0 when the list for the current mode is null, so an empty adapter reports no rows.
     */
    @Override
    public int getItemCount() {
        if (type == -1 ) {
            if (list_new == null){
                return 0;
            }
        }else {
            if (listSong == null){
                return 0;
            }
        }

        return type == -1 ? list_new.size() : listSong.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at the position is the footer and any other entry is a real row.
        boolean flag = type == -1 ? list_new.get(position) != null : listSong.get(position) != null;
        return flag ? ITEM : LOAD;
    }

    /**
     * Only ITEM rows are bound; LOAD rows come from load_item and get no data.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM) {
            NewsHolder newsHolder = (NewsHolder) holder;
            if (type == -1) {
                CategoryNewModel.Datum datum = list_new.get(position);
                newsHolder.content.setText(datum.getDetails());
                // A missing date clears the time text, so a recycled holder keeps no earlier
                // item's date.
                if (datum.getCreatedAt()!=null) {
                    newsHolder.time.setText(Common.newsDate(datum.getCreatedAt()));
                } else {
                    newsHolder.time.setText("");
                }newsHolder.title.setText(datum.getTitle());
                // Concatenating with an empty string hands setText text, whatever type getViews
                // returns.
                newsHolder.viewrs.setText(""+datum.getViews());

                // The URL is the news uploads folder followed by the item's image name; the
                // placeholder shows while the image loads.
                Picasso.with(context).load("https://media.example/site/public/uploads/news/"+datum.getImage()).placeholder(R.drawable.default_radias)
                        .into(newsHolder.imageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                // If the load fails, the holder drawable replaces the placeholder.
                                newsHolder.imageView.setImageResource(R.drawable.holder);

                            }
                        });
                // Login state is read on every bind, so the badge follows the current login.
                Pref_manager pref_manager = new Pref_manager(context);
                if (pref_manager.isLogin()) {
                    newsHolder.typeNew.setVisibility(View.VISIBLE);
                    // A flag of 1 selects the first label with the red background; any other value
                    // selects the second label with the brown one.
                    if (datum.getFlag() == 1) {
                        newsHolder.typeNew.setText("جديد");
                        newsHolder.typeNew.setBackground(context.getResources().getDrawable(R.drawable.news_type_red));
                    } else {
                        newsHolder.typeNew.setText("قديم");
                        newsHolder.typeNew.setBackground(context.getResources().getDrawable(R.drawable.news_type_brown));
                    }
                }else {
                    // Hidden here and shown again above once logged in, as holders are recycled.
                    newsHolder.typeNew.setVisibility(View.GONE);
                }
            } else {
                StoresModel.Datum datum = listSong.get(position);
                newsHolder.content.setText(datum.getDetails());
                // Common.newsDate formats the creation time for display.
                newsHolder.time.setText(Common.newsDate(datum.getCreatedAt()));
                newsHolder.title.setText(datum.getTitle());
                newsHolder.viewrs.setText("" + datum.getViews());

                // Type 1 loads from the songs folder; any other type in this branch, such as 2,
                // loads from the stories folder.
                String url = type == 1 ? "https://media.example/site/public/uploads/songs/" : "https://media.example/site/public/uploads/stories/";

                Picasso.with(context).load(url + datum.getImage()).placeholder(R.drawable.holder)
                        .into(newsHolder.imageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                newsHolder.imageView.setImageResource(R.drawable.holder);

                            }
                        });

                Pref_manager pref_manager = new Pref_manager(context);
                if (pref_manager.isLogin()) {

                    // Stories keep the badge hidden, as set in NewsHolder.
                    if (type == 1) newsHolder.typeNew.setVisibility(View.VISIBLE);
                    // Text and background are set for stories as well, but they stay invisible
                    // there.
                    if (datum.getFlag() == 1) {
                        newsHolder.typeNew.setText("جديد");
                        newsHolder.typeNew.setBackground(context.getResources().getDrawable(R.drawable.news_type_red));
                    } else {
                        newsHolder.typeNew.setText("قديم");
                        newsHolder.typeNew.setBackground(context.getResources().getDrawable(R.drawable.news_type_brown));
                    }
                }else {
                    // Hidden when logged out, for songs and stories alike.
                    newsHolder.typeNew.setVisibility(View.GONE);
                }

            }
            // The animation runs for each bound item row and is passed its position.
            Common.listAnimation(context, holder.itemView, position);


        }

    }

    /**
     * ITEM inflates news_item into a NewsHolder and LOAD inflates load_item into a LoadHolder.
     * getItemViewType only returns these two values, so the null return is not reached.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM) {
            return new NewsHolder(inflater.inflate(R.layout.news_item, parent, false));

        } else if (viewType == LOAD) {
            return new LoadHolder(inflater.inflate(R.layout.load_item, parent, false));
        }
        return null;
    }

    /**
     * Removes the last entry only when it is the null footer, then reports removal at its old
     * index, which equals the new size. For example, with 11 entries and a footer at index 10, the
     * footer is removed, the size becomes 10 and notifyItemRemoved(10) is called.
     */
    public void removeFooter() {
        if (type == -1) {
            if (list_new.get(list_new.size() - 1) == null) {
                list_new.remove(list_new.size() - 1);
                notifyItemRemoved(list_new.size());

            }
        }else{
                if (listSong.get(listSong.size() - 1) == null) {
                    listSong.remove(listSong.size() - 1);
                    notifyItemRemoved(listSong.size());

                }

        }
    }

    /**
     * Holds the views of one news_item row and opens the details screen when the row is tapped.
     */
    class NewsHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title;
        private TextView time;
        private TextView viewrs;
        private TextView content;
        private TextView typeNew;

        public NewsHolder(@NonNull View itemView) {
            super(itemView);
            typeNew = itemView.findViewById(R.id.typeNews);
            imageView = itemView.findViewById(R.id.imageNews);
            viewrs = itemView.findViewById(R.id.viewersNews);
            time = itemView.findViewById(R.id.timeNews);
            title = itemView.findViewById(R.id.title_news);
            content = itemView.findViewById(R.id.contentNews);
            // For stories the badge is hidden once, when the holder is created. onBindViewHolder
            // never makes it visible again for type 2.
            if (type == 2){
                typeNew.setVisibility(View.GONE);
            }


            // The entry is looked up by getAdapterPosition when the tap happens, so it matches the
            // row's current position rather than the one it had when bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each value is turned into a string by concatenation, so a null field arrives
                    // as the text "null".
                    HashMap<String, String> map = new HashMap<>();
                    if (type == -1) {
                        CategoryNewModel.Datum datum = list_new.get(getAdapterPosition());
                        map.put("type", "news");
                        map.put("id", datum.getId() + "");
                        map.put("title", datum.getTitle() + "");
                        map.put("content", datum.getDetails() + "");
                        // The image entry is the full URL, built the same way as in
                        // onBindViewHolder.
                        map.put("image", "https://media.example/site/public/uploads/news/" + datum.getImage());
                        map.put("time", datum.getCreatedAt() + "");
                        map.put("viewer", datum.getViews() + "");
                        map.put("flag",datum.getFlag() + "");
                        Log.e("flag" ,datum.getFlag() + "");
                    }else if (type==1){
                        StoresModel.Datum datum = listSong.get(getAdapterPosition());
                        map.put("type","song");
                        map.put("id", datum.getId() + "");
                        map.put("title", datum.getTitle() + "");
                        map.put("content", datum.getDetails() + "");
                        map.put("image", "https://media.example/site/public/uploads/songs/" + datum.getImage());
                        map.put("time", datum.getCreatedAt() + "");
                        map.put("viewer", datum.getViews() + "");
                        // Songs carry a flag entry; the story map below has none.
                        map.put("flag",datum.getFlag() + "");


                    }else if (type==2){
                        StoresModel.Datum datum = listSong.get(getAdapterPosition());
                        map.put("type","story");
                        map.put("id", datum.getId() + "");
                        map.put("title", datum.getTitle() + "");
                        map.put("title", datum.getTitle() + "");
                        map.put("content", datum.getDetails() + "");
                        map.put("image", "https://media.example/site/public/uploads/stories/" + datum.getImage());
                        map.put("time", datum.getCreatedAt() + "");
                        map.put("viewer", datum.getViews() + "");
                    }
                    // Common.openActivity starts NewsDetailsActivity with the map built above.
                    Common.openActivity(context, NewsDetailsActivity.class, map);

                }
            });
        }
    }

}
