// Stand-in for Google Mobile Ads: a banner view. A click on a loaded banner plays the user's round
// trip: the ad opens, the user leaves the app for it and comes back.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.serve(adUnitId, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, code -> adListener.onAdFailedToLoad(code));
    }

    public void destroy() {
        loaded = false;
        adListener = new AdListener();
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (loaded) {
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
            adListener.onAdClosed();
        }
        return handled;
    }
}
