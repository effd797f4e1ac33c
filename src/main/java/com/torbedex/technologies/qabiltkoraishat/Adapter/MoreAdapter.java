/*
 * Builds a fixed menu list whose labels come from the more_text string array and whose icons come
 * from a parallel array of four mipmap ids, matched by position. Taps go to the caller through
 * CategoryAdapter.onClickItem with the adapter position. The last row depends on login state. When
 * Pref_manager reports no login, that row shows a fixed Arabic label and the login icon instead of
 * its array entries.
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

import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Pref_manager;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreHolder> {

    private CategoryAdapter.onClickItem onClickItem;
    private String[] texts;
    private int [] icons;
    private Context context;

    public MoreAdapter(Context context, CategoryAdapter.onClickItem onClickItem) {
        this.onClickItem = onClickItem;
        this.context = context;
        texts = context.getResources().getStringArray(R.array.more_text);
        // Indexed by the same position as texts, so the string array must have at most four
        // entries or binding reads past the end of this array.
        icons = new int[]{R.mipmap.favs, R.mipmap.about, R.mipmap.contact, R.mipmap.settings};
    }

    @Override
    public int getItemCount() {
        // Row count follows the string resource, not the icon array.
        return texts.length;
    }

    class MoreHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        public MoreHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.icon_more);
            textView = itemView.findViewById(R.id.text_more);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickItem.onClickItem(view, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MoreHolder holder, int position) {

        // A Pref_manager is created on every bind of the last row and asked isLogin, so its label
        // and icon follow whatever that reports at bind time.
        if (position == texts.length - 1) {
            Pref_manager pref_manager = new Pref_manager(context);
            if (!pref_manager.isLogin()) {
                holder.textView.setText("تسجيل الدخول");
                holder.imageView.setImageResource(R.mipmap.login);
            } else {
                holder.textView.setText(texts[position]);
                holder.imageView.setImageResource(icons[position]);
            }
        } else {
            holder.textView.setText(texts[position]);
            holder.imageView.setImageResource(icons[position]);
        }
    }

    @NonNull
    @Override
    public MoreHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflates with the parent's context; the stored context is used only for the preferences
        // check.
        return new MoreHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_item,
                viewGroup, false));
    }
}
