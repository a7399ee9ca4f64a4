// Stand-in for the Pangle ad SDK: a cached rewarded video. Showing it plays the user who watches
// to the end: show, video complete, reward verified, close. It is ready until shown.
package O0;

import android.app.Activity;
import android.os.Bundle;

import W0.EcpmInfo;
import W0.MediationManager;

public class RewardVideoAd {
    private static final String ECPM = "100";
    private static final String SDK_NAME = "pangle";
    private static final int REWARD_AMOUNT = 1;

    private final String codeId;
    private boolean shown;
    private InteractionListener listener;

    public RewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public MediationManager getMediationManager() {
        return new MediationManager() {
            @Override
            public boolean isReady() {
                return !shown;
            }

            @Override
            public EcpmInfo getShowEcpm() {
                return new EcpmInfo(ECPM, SDK_NAME, codeId);
            }
        };
    }

    public void setRewardAdInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which plays the video on its own screen, this stub ignores the activity and
     * fires all four callbacks before returning.
     */
    public void showRewardVideoAd(Activity activity) {
        shown = true;
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, REWARD_AMOUNT, new Bundle());
        listener.onAdClose();
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, Bundle bundle);

        void onRewardVerifyInfo(boolean verify, int info, String s, int i1, String s1);

        void onSkippedVideo();
    }
}
