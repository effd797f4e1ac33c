/*
 * Shows FavModel items in a RecyclerView using the news_item layout and opens NewsDetailsActivity
 * with the item's fields when a row is tapped. The adapter keeps a reference to the list it is
 * given rather than a copy, so the caller owns that list and must notify the adapter after
 * changing it. Every row is bound the same way, with a fixed type label and a per-position list
 * animation.
 */
package com.torbedex.technologies.qabiltkoraishat.Database;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.NewsDetailsActivity;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.FavHolder> {
    private List<FavModel> list;
    private Context context;

    public FavAdapter(Context context, List<FavModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull FavHolder holder, int position) {
        FavModel favModel = list.get(position);
        holder.content.setText(favModel.getContent());
        holder.time.setText(favModel.getTime());
        holder.title.setText(favModel.getTitle());
        // String concatenation turns a null viewer count into the text null rather than passing
        // null to setText.
        holder.viewrs.setText(favModel.getViewrs() + "");
        Picasso.with(context).load(favModel.getImage()).placeholder(R.drawable.holder).into(holder.imageView);
        // Every favorite row gets this same fixed label and brown background, whatever its type
        // field holds.
        holder.typeNew.setText("قديم");
        holder.typeNew.setBackground(context.getResources().getDrawable(R.drawable.news_type_brown));
        Common.listAnimation(context, holder.itemView, position);
    }

    @NonNull
    @Override
    public FavHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FavHolder(LayoutInflater.from(context).inflate(R.layout.news_item, parent, false));
    }

    class FavHolder extends RecyclerView.ViewHolder {
        private TextView title, time, typeNew, viewrs, content;
        private ImageView imageView;

        public FavHolder(View itemView) {
            super(itemView);
            typeNew = itemView.findViewById(R.id.typeNews);
            imageView = itemView.findViewById(R.id.imageNews);
            viewrs = itemView.findViewById(R.id.viewersNews);
            time = itemView.findViewById(R.id.timeNews);
            title = itemView.findViewById(R.id.title_news);
            content = itemView.findViewById(R.id.contentNews);
            // The listener is set once per holder and looks up the row at click time through
            // getAdapterPosition, so it follows the holder as it is rebound to other rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Details travel as string pairs; adding "" makes those values non-null text,
                    // while type and id are passed as they are and may be null.
                    HashMap<String, String> map = new HashMap<>();
                    FavModel model = list.get(getAdapterPosition());
                    map.put("type", model.getType());
                    map.put("id", model.getNews_id());
                    map.put("title", model.getTitle() + "");
                    map.put("content", model.getContent() + "");
                    map.put("image", model.getImage() + "");
                    map.put("time", model.getTime() + "");
                    map.put("viewer", model.getViewrs() + "");
                    Common.openActivity(context, NewsDetailsActivity.class, map);
                }
            });

        }
    }
}
