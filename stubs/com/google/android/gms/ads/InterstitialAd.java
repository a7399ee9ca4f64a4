// Stand-in for Google Mobile Ads: a full-screen ad. Showing a loaded ad plays the user's part: it
// opens, is clicked, the user leaves the app for it and comes back, and it closes.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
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

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // All four callbacks fire synchronously inside show in this stub. In Google Mobile Ads
        // they follow the user's actions.
        adListener.onAdOpened();
        adListener.onAdClicked();
        adListener.onAdLeftApplication();
        adListener.onAdClosed();
    }
}
