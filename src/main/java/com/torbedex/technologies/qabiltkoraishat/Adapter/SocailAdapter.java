/*
 * Lists either image-library or video-library entries as thumbnails in a RecyclerView, with an
 * optional loading footer row at the end. The chosen constructor fixes the mode: the two-argument
 * one sets video mode and creates only videoList, the three-argument one sets image mode and
 * creates only list. The add, get and remove methods of the other mode therefore find a null list.
 * A null entry in the active list is the footer; getItemViewType maps it to LOAD and every other
 * entry to ITEM. Thumbnail taps go to the supplied onClickItem callback with the row position.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.Model.ImageLibModel;
import com.torbedex.technologies.qabiltkoraishat.Model.VideoLibModel;
import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.Common;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SocailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ImageLibModel.Datum> list;
    private List<VideoLibModel.Datum> videoList;
    /**
     * Decides which of the two lists every count, type and bind call reads.
     */
    private boolean isVideo;
    private int type;
    private CategoryAdapter.onClickItem onClickItem;
    private final int ITEM = 1;
    private final int LOAD = 2;

    public SocailAdapter(Context context, CategoryAdapter.onClickItem onClickItem) {
        this.context = context;
        videoList = new ArrayList<>();
        isVideo = true;
        this.onClickItem = onClickItem;
    }

    public SocailAdapter(Context context, CategoryAdapter.onClickItem onClickItem, int type) {
        this.context = context;
        this.onClickItem = onClickItem;
        this.type = type;
        list = new ArrayList<>();
        isVideo = false;
    }

    /**
     * When check is false, a null footer follows the batch. With 6 rows and 4 new, the list grows
     * to 11 and rows 6 to 10 are announced. A footer from an earlier call is not removed here; it
     * stays as a loading row mid-list unless removeImageFotter runs first.
     */
    public void addList(List<ImageLibModel.Datum> list, boolean check) {
        int start = this.list.size();
        this.list.addAll(list);
        // a null entry is shown as the loading footer
        if (!check) {
            this.list.add(null);
        }
        // The range runs from the old end over the new entries and any footer.
        notifyItemRangeInserted(start, this.list.size() - start);
    }

    /**
     * Video-mode counterpart of addList, with the same footer rule.
     */
    public void addVideoList(List<VideoLibModel.Datum> list, boolean check) {
        int start = videoList.size();
        videoList.addAll(list);
        if (!check) {
            videoList.add(null);
        }
        notifyItemRangeInserted(start, videoList.size() - start);
    }

    public ImageLibModel.Datum getImageItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isVideo) {
            // Indexes the active list directly, so position must be below the current count.
            return videoList.get(position) != null ? ITEM : LOAD;
        } else {
            return list.get(position) != null ? ITEM : LOAD;
        }
    }

    @Override
    public int getItemCount() {
        if (isVideo) {
            return videoList != null ? videoList.size() : 0;
        } else {
            return list != null ? list.size() : 0;

        }
    }

    public VideoLibModel.Datum getVideoItem(int position) {
        return videoList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM) {
            SocailHolder socailHolder = (SocailHolder) holder;
            if (!isVideo) {
                // Image mode builds the URL from a fixed uploads path plus the entry's file name.
                String image = "https://content-host.example/app/public/uploads/image_lib/" + list.get(position).getImage();
                // The placeholder shows while loading. On error the same drawable is set
                // explicitly.
                Picasso.with(context).load(image).placeholder(R.drawable.holder).into(socailHolder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        socailHolder.imageView.setImageResource(R.drawable.holder);
                    }
                });

            } else {
                // Video mode loads a thumbnail from YouTube's image host, using the entry's video
                // value as the video id in the URL.
                String image = "https://img.youtube.com/vi/" + videoList.get(position).getVideo() + "/0.jpg";
                Picasso.with(context).load(image).placeholder(R.drawable.holder).into(socailHolder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        socailHolder.imageView.setImageResource(R.drawable.holder);
                    }
                });

            }
            // Only item rows are bound and animated; footer rows get no binding.
            Common.listAnimation(context, holder.itemView, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (viewType == ITEM) {
            return new SocailHolder(layoutInflater.inflate(R.layout.social_item, parent, false));
        } else if (viewType == LOAD) {
            return new LoadHolder(layoutInflater.inflate(R.layout.load_item, parent, false));
        } else {
            // getItemViewType produces only ITEM or LOAD, so this branch returns null only for
            // some other type.
            return null;

        }
    }

    public void removeImageFotter() {
        // Reads the last index without a size check, so the list must be non-empty. Because of the
        // position > 0 test, a footer that is the only row stays in place.
        int position = list.size() - 1;
        if (list.get(position) == null) {
            if (position > 0) {
                list.remove(position);
                notifyItemRemoved(position);
                Log.e("position", "" + position);
            }
        }
    }
    /**
     * Same as removeImageFotter, applied to videoList; videoList must be non-empty when this is
     * called.
     */
    public void removeVideoFotter() {
        int position = videoList.size() - 1;
        if (videoList.get(position) == null) {
            if (position > 0) {
                videoList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    class SocailHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public SocailHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_socail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects any inserts or removals
                    // since binding.
                    onClickItem.onClickItem(v, getAdapterPosition());
                }
            });
        }
    }
}
