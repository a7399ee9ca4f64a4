/*
 * Reads the app id from the init arguments once; a missing or non-String value leaves it null.
 */
package config;

import android.util.SparseArray;

import util.ObjectUtils;

/**
 * What the host sent with its init request.
 */
public class InitConfig {
    public static final int KEY_APP_ID = 9201;

    private final String appId;

    public InitConfig(SparseArray args) {
        this.appId = ObjectUtils.castOrDefault(args.get(KEY_APP_ID), String.class, null);
    }

    public String getAppId() {
        return appId;
    }
}
