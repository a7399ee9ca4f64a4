// Stand-in for Google Mobile Ads: SDK set-up, and the app-wide volume and muting it keeps.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

public final class MobileAds {
    private static float appVolume = 1;
    private static boolean appMuted;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("Invalid application ID");
        }
    }

    /**
     * Any volume is stored here, while the SDK rejects values outside 0 to 1.
     */
    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static float getAppVolume() {
        return appVolume;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static boolean isAppMuted() {
        return appMuted;
    }
}
