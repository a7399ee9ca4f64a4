// Stand-in for the Pangle ad SDK: the ad loader. A reward load answers on the main looper: loaded
// then cached for a non-empty code id, else onError.
package O0;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdNative {
    public static final int ERROR_NO_CODE_ID = 40006;

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoLoadListener listener) {
        listener.onLoadStart();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                return;
            }
            RewardVideoAd ad = new RewardVideoAd(adSlot.getCodeId());
            listener.onRewardVideoAdLoaded(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public interface RewardVideoLoadListener {
        void onLoadStart();

        void onError(int errorCode, String errorMsg);

        void onRewardVideoAdLoaded(RewardVideoAd ad);

        void onRewardVideoCached(RewardVideoAd ad);
    }
}
