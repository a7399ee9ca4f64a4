/*
 * Static helpers for the AdMob adapter: buildConfig turns a host id source into a
 * NativeViewBinding, callOnMainThread runs a boolean Callable on the UI thread, and two methods
 * push mute and volume settings to the SDK's app-wide audio.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import slot.AdSlot;
import config.NativeViewBinding;
import config.NativeViewIds;

/**
 * Abstract with only static members, so it is never instantiated.
 */
public abstract class AdMobUtils {

    /**
     * 创建NativeViewBinding
     */
    public static NativeViewBinding buildConfig(Function function) {
        // Every id in the binding comes from this NativeViewIds, which reads them through
        // function.
        NativeViewIds adIds = new NativeViewIds(function);

        return new NativeViewBinding.Builder(adIds.getRootId())
                .setHeadlineId(adIds.getHeadlineId())
                .setAdvertiserId(adIds.getAdvertiserId())
                .setBodyId(adIds.getBodyId())
                .setCallToActionId(adIds.getCallToActionId())
                .setIconId(adIds.getIconId())
                .setImageId(adIds.getImageId())
                .setMediaId(adIds.getMediaId())
                .setStoreId(adIds.getStoreId())
                .setPriceId(adIds.getPriceId())
                .setStarRatingId(adIds.getStarRatingId())
                .setRatingId(adIds.getRatingId())
                .setReviewId(adIds.getReviewId())
                .setDomainId(adIds.getDomainId())
                .build();
    }


    /**
     * 在主线程执行callable，非主线程时最多等待500毫秒，失败返回false
     */
    public static boolean callOnMainThread(final Callable callable) {
        // On the main thread the callable runs directly; posting it and then waiting would block
        // the very thread that has to run it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                // An exception, or a null result that fails unboxing, is caught and ends in false.
                return (boolean) callable.call();
            } catch (Throwable e) {

            }
        } else {
            FutureTask<Boolean> callableFuture = new FutureTask(callable);
            new Handler(Looper.getMainLooper()).post(callableFuture);
            try {
                // A callable that throws, or one still running after 500 ms, makes this return
                // false; a timed-out task still runs later on the main thread.
                return callableFuture.get(500, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 应用广告位音频
     */
    public static void applyAdSlotAudio(AdSlot adSlot) {
        if (adSlot != null) {
            MobileAds.setAppMuted(adSlot.isMuted()); // isMuted表示是否静音的布尔值。
            if (adSlot.isMuted()) {
                MobileAds.setAppVolume(0);
            } else {
                // A positive volume is used as it is and anything else becomes 1; for example 0.3
                // stays 0.3 and 0 becomes 1.
                MobileAds.setAppVolume(adSlot.getVolume() > 0 ? adSlot.getVolume() : 1);
            }
        }
    }
    /**
     * Same rule with explicit values: muted forces volume 0, otherwise a positive volume is used
     * and anything else gives 1.
     */
    public static void applyAudioSettings(boolean isMuted, float volume) {
        MobileAds.setAppMuted(isMuted);
        if (isMuted) {
            MobileAds.setAppVolume(0);
        } else if (volume > 0) {
            MobileAds.setAppVolume(volume);
        } else {
            MobileAds.setAppVolume(1);
        }
    }

}
