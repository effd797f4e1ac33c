// Stand-in for Banner-Slider 1.x's RemoteBanner (the real library is not served): a banner image given by URL.
package ss.com.bannerslider.banners;

public class RemoteBanner extends Banner {
    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
