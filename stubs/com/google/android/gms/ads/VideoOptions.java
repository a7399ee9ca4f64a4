// Stand-in for Google Mobile Ads: video options of a native request; the stand-in's videos play
// only when asked, so the options are not kept.
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
