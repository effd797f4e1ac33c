/*
 * Shows public news entries in a RecyclerView, each row with a remote image loaded by Picasso and
 * the entry's title as button text. Callers append pages through addList, which adds to the
 * adapter's own list and notifies only the inserted range. A tap on the row or on its button
 * builds the same id, title and type map from the entry at the holder's current adapter position.
 * That map is passed to Common.openActivity to open ListNewsActivity.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Activity.QabilaNews.ListNewsActivity;
import com.torbedex.technologies.qabiltkoraishat.Model.PublicNewsModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublicNewsAdapter extends RecyclerView.Adapter<PublicNewsAdapter.publicNewsHolder> {
    private Context context;
    private List<PublicNewsModel.News> list;


    /**
     * Starts with an empty list, so getItemCount is zero until the first addList.
     */
    public PublicNewsAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so repeated calls build up pages. Only references are copied,
     * so the caller's list object itself is not kept.
     */
    public void addList(List<PublicNewsModel.News> list){
        // Read before addAll, so it is the index of the first new row: with 4 existing and 3 new
        // entries, rows 4 to 6 are announced.
        int start = getItemCount();
        this.list.addAll(list);
        // The range starts at the old end and counts every entry added.
        notifyItemRangeInserted(start,list.size());
    }


    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public void onBindViewHolder( publicNewsHolder holder, int position) {
        PublicNewsModel.News news = list.get(position);
        // The entry's file name is appended to a fixed uploads path to form the image URL.
        String image = "https://content-host.example/app/public/uploads/news/"+news.getImage();
        Picasso.with(context).load(image).into(holder.imageView);
        holder.button.setText(news.getTitle());
        Animation animation =  AnimationUtils.loadAnimation(context,R.anim.start_from_down);
        // Each row's animation is delayed by 100 ms per position, so row 0 starts at once and row
        // 5 after 500 ms.
        animation.setStartOffset(position*100);
        holder.itemView.startAnimation(animation);
    }

    @Override
    public publicNewsHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        return new publicNewsHolder(LayoutInflater.from(context).inflate(R.layout.qabila_news_item,parent,false));
    }

    class publicNewsHolder extends RecyclerView.ViewHolder{
        private FrameLayout root;
        private ImageView imageView;
        private Button button;
        public publicNewsHolder( View itemView) {
            super(itemView);
            // The cast requires the root view of qabila_news_item to be a FrameLayout, or
            // construction throws ClassCastException.
            root = (FrameLayout) itemView;
            button = itemView.findViewById(R.id.publicNews_but);
            imageView = itemView.findViewById(R.id.image);
            // Applied once when the holder is created, not on every bind.
            Common.ScaleAnimationForRecycler(context,itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String,String> hashMap = new HashMap<>();
                    // The position is read at click time so the entry matches the row's current
                    // place. Concatenating with empty strings turns the id into text.
                    hashMap.put("id",""+list.get(getAdapterPosition()).getId()+"");
                    hashMap.put("title",list.get(getAdapterPosition()).getTitle());
                    hashMap.put("type","news");
                    Common.openActivity(context, ListNewsActivity.class,hashMap);
                }
            });

            // The button has its own listener with the same payload as the row, so a tap on it
            // opens the same screen.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String,String> hashMap = new HashMap<>();
                    hashMap.put("id",""+list.get(getAdapterPosition()).getId()+"");
                    hashMap.put("title",list.get(getAdapterPosition()).getTitle());
                    hashMap.put("type","news");
                    Common.openActivity(context, ListNewsActivity.class,hashMap);
                }
            });

        }
    }
}
