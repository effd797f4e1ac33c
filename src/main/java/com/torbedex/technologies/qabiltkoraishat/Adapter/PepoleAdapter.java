/*
 * Lists people with their image, name and job in a RecyclerView. Pages are appended through
 * addList, which can add a null footer that renders as a loading row through LoadHolder, and
 * removeFotter takes that footer away. Row taps go to the onClickItem callback with the position,
 * and getItem lets the caller look up the tapped entry.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Model.PepoleModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PepoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: ITEM for a person row, LOAD for the null footer.
     */
    private final int ITEM = 1;
    private final int LOAD = 2;
    private Context context;
    private List<PepoleModel.Datum> list;
    private CategoryAdapter.onClickItem onClickItem;

    public PepoleAdapter(Context context, CategoryAdapter.onClickItem onClickItem){
        this.context = context;
        list = new ArrayList<>();
        this.onClickItem = onClickItem;
    }

    /**
     * When flag is false, a null footer is appended, and the reported range includes it. For
     * example, an empty adapter given 20 rows with flag false reports start 0 and 21 insertions.
     */
    public void addList(List<PepoleModel.Datum> list,boolean flag){
        int start = getItemCount();
        this.list.addAll(list);
        if (!flag)
            this.list.add(null);
        notifyItemRangeInserted(start,getItemCount() - start);
    }

    public PepoleModel.Datum getItem(int pos){
        return list.get(pos);
    }
    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the footer and renders as a loading row.
        return list.get(position) == null ? LOAD : ITEM ;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For a LOAD row this is null, and the branch below skips it.
        PepoleModel.Datum datum = list.get(position);
        if (getItemViewType(position) == ITEM) {
            PepoleHolder pepoleHolder = (PepoleHolder) holder;
            pepoleHolder.job.setText(datum.getJob());
            pepoleHolder.name.setText(datum.getName());
            // The URL is the peoples uploads folder followed by the person's image name.
            String url = "https://media.example/site/public/uploads/peoples/"+datum.getImage();
            Picasso.with(context).load(url).placeholder(R.drawable.holder).into(pepoleHolder.imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // If the load fails, the holder drawable replaces the placeholder.
                    pepoleHolder.imageView.setImageResource(R.drawable.holder);
                }
            });
            // The animation runs for each bound person row and is passed its position.
            Common.listAnimation(context,holder.itemView,position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM){
            return new PepoleHolder(inflater.inflate(R.layout.pepole_item,parent,false));

        }else if (viewType == LOAD){
            return new LoadHolder(inflater.inflate(R.layout.load_item,parent,false));
        }
        // getItemViewType only returns ITEM or LOAD, so this return is not reached.
        return null;
    }
    /**
     * newSize is the index of the last entry; the check newSize >= 0 skips an empty list. Only a
     * trailing null is removed: with 21 entries, newSize is 20, and if entry 20 is null it is
     * removed and reported at index 20.
     */
    public void removeFotter(){
        int newSize = list.size() - 1;
        if (newSize >= 0 && list.get(newSize) == null) {
            list.remove(newSize);
            notifyItemRemoved(newSize);
        }
    }
    class PepoleHolder extends RecyclerView.ViewHolder{
        private CircleImageView imageView ;
        private TextView name;
        private TextView job;

        public PepoleHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.pepole_Image);
            name = itemView.findViewById(R.id.pepole_name);
            job = itemView.findViewById(R.id.pepole_job);
            // The position is read when the tap happens and passed to the callback together with
            // the tapped view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem.onClickItem(v,getAdapterPosition());
                }
            });

        }
    }
}
