// Stand-in for Banner-Slider 1.x's BannerSlider (the real library is not served): a ViewPager with one
// ImageView per banner, loaded with Picasso; tapping a page reports its position to the click listener.
package ss.com.bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.events.OnBannerClickListener;

public class BannerSlider extends ViewPager {
    private final List<Banner> banners = new ArrayList<Banner>();
    private OnBannerClickListener clickListener;

    public BannerSlider(Context context) {
        super(context);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    public void setBanners(List<Banner> list) {
        banners.clear();
        if (list != null) banners.addAll(list);
        setAdapter(new BannerAdapter());
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Banner banner = banners.get(position);
            // Only a RemoteBanner gets an image; a page for any other Banner stays blank, while
            // the library also shows its DrawableBanner images.
            if (banner instanceof RemoteBanner) {
                String url = ((RemoteBanner) banner).getUrl();
                if (url != null && url.length() > 0) Picasso.with(getContext()).load(url).into(image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onClick(position);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
