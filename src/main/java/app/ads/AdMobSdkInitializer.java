/*
 * Initializes the Google Mobile Ads SDK at most once per process and answers version queries by
 * id. initialize runs under the class lock, so concurrent callers wait; the first success sets the
 * static flag, and later calls only notify success. A failed attempt reports failure and leaves
 * the flag false, so the next call tries again.
 */
package app.ads;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.ads.MobileAds;

import adapter.SdkAdapterBase;
import config.InitConfig;
import util.ObjectUtils;

public class AdMobSdkInitializer extends SdkAdapterBase {
    /**
     * Static, so the once-only rule holds across all instances.
     */
    private static volatile boolean initialized = false;

    private boolean initializeSdk(Context context, String appId) {
        if (context == null || appId == null) return false;
        try {
            long start = System.currentTimeMillis();
            MobileAds.initialize(context, appId);
            long end = System.currentTimeMillis();
            // Reports the initialization time as a start and end pair.
            reportDuration(1, start, end);
        } catch (Throwable throwable) {
            return false;
        }
        return true;
    }

    @Override
    public Object applyFunction(int id, SparseArray sparseArray, Class clazz) {
        if (id == 8101) return "17.2.0.73";
        if (id == 8104) return "17.2.0";
        if (id == 8105) return SdkInfo.getBuild();
        return ObjectUtils.defaultValue(clazz);
    }

    @Override
    public void initialize(Context context, final InitConfig initConfig) {
        synchronized (AdMobSdkInitializer.class) {
            if (!initialized) {
                if (!initializeSdk(context, initConfig.getAppId())) {
                    reportFailure("admob init fail");
                } else {
                    initialized = true;
                    notifySuccess();
                }
                return;
            }
            notifySuccess();
        }
    }
}
