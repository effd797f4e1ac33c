// Stand-in for Banner-Slider 1.x's Banner base type (the real library is not served).
package ss.com.bannerslider.banners;

public abstract class Banner {
}
