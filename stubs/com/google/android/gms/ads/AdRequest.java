// Stand-in for Google Mobile Ads: an ad request, and the stand-in's ad server that answers it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final List<String> testDevices;
    private final String requestAgent;
    private final String contentUrl;

    private AdRequest(Builder builder) {
        testDevices = builder.testDevices;
        requestAgent = builder.requestAgent;
        contentUrl = builder.contentUrl;
    }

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
        private final List<String> testDevices = new ArrayList<>();
        private String requestAgent;
        private String contentUrl;

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder setRequestAgent(String agent) {
            requestAgent = agent;
            return this;
        }

        public Builder setContentUrl(String url) {
            contentUrl = url;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
