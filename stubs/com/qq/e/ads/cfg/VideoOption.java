/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.cfg.VideoOption: how an ad's video plays
 * (here, the size of the video area).
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    private final int width;
    private final int height;

    public VideoOption(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The feed video's play options (auto-play policy, sound, cover, progress bar, detail page). */
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption(0, 0);
        }
    }
}
