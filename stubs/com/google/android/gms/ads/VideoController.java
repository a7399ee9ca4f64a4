// Stand-in for Google Mobile Ads: a native ad's video. play, pause and stop report to the
// lifecycle callbacks as the player would.
package com.google.android.gms.ads;

public class VideoController {
    private final boolean hasVideo;
    private VideoLifecycleCallbacks callbacks;

    public VideoController(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean hasVideoContent() {
        return hasVideo;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Callbacks fire synchronously inside these calls in this stub. Google Mobile Ads reports them
     * as playback state actually changes.
     */
    public void play() {
        if (hasVideo && callbacks != null) {
            callbacks.onVideoStart();
            callbacks.onVideoPlay();
        }
    }

    public void pause() {
        if (hasVideo && callbacks != null) {
            callbacks.onVideoPause();
        }
    }

    public void stop() {
        if (hasVideo && callbacks != null) {
            callbacks.onVideoEnd();
        }
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }
    }
}
