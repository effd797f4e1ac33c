// Stand-in for Banner-Slider 1.x's OnBannerClickListener (the real library is not served).
package ss.com.bannerslider.events;

public interface OnBannerClickListener {
    void onClick(int position);
}
