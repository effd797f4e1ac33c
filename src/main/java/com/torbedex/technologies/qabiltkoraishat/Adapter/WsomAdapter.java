/*
 * Lists feed entries with name, formatted creation date, title, view count and an image, using the
 * news_item layout with its type label hidden. addList appends pages and may add a trailing null
 * row, shown as the load_item footer; removeFotter takes that row away. Item taps go to the
 * CategoryAdapter.onClickItem callback with the row position, and getItem returns the entry at a
 * position.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Model.WsomModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WsomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private CategoryAdapter.onClickItem onClickItem;
    private List<WsomModel.Datum> list;
    /**
     * Here items are 2 and the footer is 1, the reverse of the other adapters; only comparisons
     * within this class use them.
     */
    private final int ITME = 2;
    private final int LOAD = 1;

    public WsomAdapter(Context context, CategoryAdapter.onClickItem onClickItem) {
        this.context = context;
        this.onClickItem = onClickItem;
        list = new ArrayList<>();
    }
    /**
     * When check is false a null footer follows the batch. With 2 rows and 3 new, the list reaches
     * 6 and rows 2 to 5 are announced.
     */
    public void addList(List<WsomModel.Datum> list,boolean check){
        int start = getItemCount();
        this.list.addAll(list);
        if (!check){
            this.list.add(null);
        }
        // The range runs from the old end over the batch and any footer.
        notifyItemRangeInserted(start,getItemCount() - start);
    }

    public WsomModel.Datum getItem(int position){
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return  this.list != null ?  this.list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the footer row.
        return list.get(position)!=null ? ITME : LOAD;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITME) {
            WsomModel.Datum datum = list.get(position);
            WsomHolder wsomHolder = (WsomHolder) holder;
            wsomHolder.content.setText(datum.getName());
            // The createdAt value is formatted by Common.newsDate before display.
            wsomHolder.time.setText(Common.newsDate(datum.getCreatedAt()));
            wsomHolder.title.setText(datum.getTitle());
            // Concatenating with an empty string makes the view count text; an int passed to
            // setText would be read as a resource id.
            wsomHolder.viewrs.setText(""+datum.getViews());
            String imageUrl = "https://content-host.example/app/public/uploads/wesoom_deyar/"+datum.getImage();
            Picasso.with(context).load(imageUrl).placeholder(R.drawable.holder).into(wsomHolder.imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    wsomHolder.imageView.setImageResource(R.drawable.holder);
                }
            });
            Common.listAnimation(context,holder.itemView,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflates with the parent's context; the stored context is used for Picasso and the
        // animation.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITME)
        {
            return new WsomHolder(layoutInflater.inflate(R.layout.news_item,parent,false));
        }else
        if (viewType == LOAD)
        {
            return new LoadHolder(layoutInflater.inflate(R.layout.load_item,parent,false));
        }

        // Reached only for a type other than ITME or LOAD, which getItemViewType does not produce.
        return null;
    }

    /**
     * Does nothing when the list is null or empty, or when its last row is not the null footer.
     */
    public void removeFotter() {
        if (list != null) {
            if (list.size() > 0) {
                if (list.get(getItemCount() - 1) == null) {
                    list.remove(getItemCount() - 1);
                    // getItemCount() is read after the removal, so it is the removed row's index.
                    notifyItemRemoved(getItemCount());
                }
            }
        }
    }

    class WsomHolder extends RecyclerView.ViewHolder{
        private TextView typeNew,viewrs,time,title,content;
        private ImageView imageView;
        public WsomHolder(View itemView) {
            super(itemView);
            typeNew = itemView.findViewById(R.id.typeNews);
            imageView = itemView.findViewById(R.id.imageNews);
            viewrs = itemView.findViewById(R.id.viewersNews);
            time = itemView.findViewById(R.id.timeNews);
            title = itemView.findViewById(R.id.title_news);
            content = itemView.findViewById(R.id.contentNews);
            // The type label of the shared news_item layout is hidden on every row of this list.
            typeNew.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem.onClickItem(v,getAdapterPosition());
                }
            });
        }
    }
}
