/*
 * Shows category names in a RecyclerView, each with the same circular image, and reports taps to
 * the owner through the onClickItem callback with the tapped position. The adapter is built from
 * either a string array or a string list. The constructor used sets isScocail, and getItemCount
 * and onBindViewHolder then read only the matching source. Each bound row runs a slide-in
 * animation delayed by its position.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private onClickItem onClickItem;
    private Context context;
    private String[] list;
    /**
     * Drawable resource id drawn in every row.
     */
    private int image;
    private List<String> list1;
    /**
     * True when built from list1 and false when built from the array; the other source stays null.
     */
    private boolean isScocail;
    private boolean co1;


    /**
     * Tap callback with the row's view and position; MoreAdapter takes the same type.
     */
    public interface onClickItem {
        void onClickItem(View view, int position);
    }

    public CategoryAdapter(Context context, String[] list, int image, onClickItem onClickItem) {

        this.context = context;
        this.list = list;
        this.image = image;
        this.onClickItem = onClickItem;
        isScocail = false;
    }

    public CategoryAdapter(Context context, List<String> list1, int image, onClickItem onClickItem) {
        this.context = context;
        this.list1 = list1;
        this.image = image;
        this.onClickItem = onClickItem;
        isScocail = true;
    }

    @Override
    public int getItemCount() {

        if (isScocail) {
            return list1 != null ? list1.size() : 0;
        } else {
            return list != null ? list.length : 0;
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private CircleImageView imageView;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.categoryName);
            imageView = itemView.findViewById(R.id.category_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at tap time, so it matches the row's current place and
                    // not the one it held when the holder was created.
                    onClickItem.onClickItem(view, getAdapterPosition());
                }
            });
            // Runs once per holder when it is created, not on each bind.
            Common.ScaleAnimationForRecycler(context, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        if (isScocail) {
            holder.textView.setText(list1.get(position));
        } else {
            holder.textView.setText(list[position]);
        }

        holder.imageView.setImageResource(image);
        Animation randomAnimation = AnimationUtils.loadAnimation(context, R.anim.start_from_down);
        // Each row starts 100 ms after the one before it, so position 3 begins after 300 ms.
        randomAnimation.setStartOffset(position * 100);
        holder.itemView.startAnimation(randomAnimation);
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.category_item, viewGroup, false);
        return new CategoryHolder(view);
    }
}
