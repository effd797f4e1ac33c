/*
 * Pages a list of image URLs through a ViewPager, one zoomable TouchImageView per page, loaded by
 * Picasso. Each page view is inflated and added to the container in instantiateItem and removed in
 * destroyItem. The view itself is returned as the page key, and isViewFromObject compares it by
 * identity.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.technologies.qabiltkoraishat.R;
import com.torbedex.technologies.qabiltkoraishat.Utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<String> list;

    public SliderAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than an exception.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched from the activity on every page creation and kept in the field.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slider_item, container, false);
        TouchImageView imageView = view.findViewById(R.id.image);
        Picasso.with(activity).load(list.get(position)).into(imageView);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
