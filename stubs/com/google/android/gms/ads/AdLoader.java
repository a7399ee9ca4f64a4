// Stand-in for Google Mobile Ads: the loader of native ads. AD_UNITS says how the stand-in's ad
// server fills a native ad unit (null: no fill); a unit not listed serves a complete image ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

public class AdLoader {
    public static final Map<String, UnaryOperator<UnifiedNativeAd>> AD_UNITS = new ConcurrentHashMap<>();

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        AdListener adListener = builder.adListener;
        request.serve(builder.adUnitId, () -> {
            UnifiedNativeAd ad = new UnifiedNativeAd(builder.adUnitId, adListener);
            // Each ad is shaped by AD_UNITS rather than fetched from a server, and a mapping that
            // gives null is reported as no fill.
            ad = AD_UNITS.getOrDefault(builder.adUnitId, UnaryOperator.identity()).apply(ad);
            if (ad == null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                builder.nativeAdListener.onUnifiedNativeAdLoaded(ad);
            }
        }, adListener::onAdFailedToLoad);
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped here, while the SDK applies them to the loaded ad.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
