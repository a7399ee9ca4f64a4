// Stand-in for Google Mobile Ads: an ad request, and the stand-in's ad server that answers it. The
// server serves every request alike, so the request's targeting is not kept.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.IntConsumer;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Answers the request asynchronously on the main looper: filled for a non-empty ad unit id,
     * else failed with ERROR_CODE_INVALID_REQUEST.
     */
    public void serve(String adUnitId, Runnable onFilled, IntConsumer onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                onFailed.accept(ERROR_CODE_INVALID_REQUEST);
            } else {
                onFilled.run();
            }
        });
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder setRequestAgent(String agent) {
            return this;
        }

        public Builder setContentUrl(String url) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
