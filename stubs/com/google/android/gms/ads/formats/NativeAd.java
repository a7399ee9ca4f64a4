// Stand-in for Google Mobile Ads: a native ad and its images.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {

    /**
     * The SDK's Image gives a drawable and scale, not a width and height.
     */
    public static class Image {
        private final Uri uri;
        private final int width;
        private final int height;

        public Image(Uri uri, int width, int height) {
            this.uri = uri;
            this.width = width;
            this.height = height;
        }

        public Uri getUri() {
            return uri;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
