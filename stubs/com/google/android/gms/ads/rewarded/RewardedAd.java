// Stand-in for Google Mobile Ads: a rewarded ad. Showing a loaded ad plays the user who watches
// it to the end: it opens, grants the unit's reward and closes. A second show, or one before the
// load, fails with ERROR_CODE_NOT_READY.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    public static final int ERROR_CODE_NOT_READY = 2;
    private static final int REWARD_AMOUNT = 1;
    private static final String REWARD_TYPE = "reward";

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        request.serve(adUnitId, () -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        }, callback::onRewardedAdFailedToLoad);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(ERROR_CODE_NOT_READY);
            return;
        }
        loaded = false;
        // Calls all three callbacks at once and always grants the reward; the real ad plays in its
        // own screen and rewards only a finished view.
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem(REWARD_AMOUNT, REWARD_TYPE));
        callback.onRewardedAdClosed();
    }
}
