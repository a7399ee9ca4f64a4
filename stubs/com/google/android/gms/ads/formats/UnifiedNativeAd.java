// Stand-in for Google Mobile Ads: a native ad as the stand-in's server fills it for an ad unit,
// with headline, body, icon, call to action and one image. Its impression and click are reported
// through the ad listener of the request, once a UnifiedNativeAdView shows it.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd extends NativeAd {
    private AdListener adListener;
    private final String headline;
    private final String body;
    private Image icon;
    private final List<Image> images;
    private VideoController videoController = new VideoController(false);

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adListener = adListener;
        Uri assets = Uri.parse("content://ads/" + Uri.encode(adUnitId));
        headline = "Headline of " + adUnitId;
        body = "Body of " + adUnitId;
        icon = new Image(Uri.withAppendedPath(assets, "icon"), 64, 64);
        images = Collections.singletonList(new Image(Uri.withAppendedPath(assets, "image"), 1200, 627));
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    /**
     * Every ad in this stub has the same call to action, advertiser, store and 4.5 rating. Google
     * Mobile Ads returns each ad's own assets.
     */
    public String getCallToAction() {
        return "Install";
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public String getStore() {
        return "Store";
    }

    public Double getStarRating() {
        return 4.5;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    /**
     * Both listeners are ignored in this stub, so they are never called.
     */
    public void setMuteThisAdListener(Object listener) {
    }

    public void setUnconfirmedClickListener(Object listener) {
    }

    public void destroy() {
        adListener = new AdListener();
    }

    void recordImpression() {
        adListener.onAdImpression();
    }

    void recordClick() {
        adListener.onAdClicked();
        adListener.onAdOpened();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
