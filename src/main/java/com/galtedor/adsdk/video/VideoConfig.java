/*
 * Holds the settings for one video and builds them through a fluent Builder whose setters return
 * the builder itself. The constructor copies every builder field and then settles the single
 * playback URL: the first entry of the URL map in insertion order when the map has one, otherwise
 * the plain URL, with null or empty turned into "".
 */
package com.galtedor.adsdk.video;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class VideoConfig {
    private String videoId;
    private String url;
    // 多分辨率的视频地址
    private LinkedHashMap<String, String> urlMap;
    // 配置视频是否静音
    private boolean muted;
    private boolean autoPlay;
    private boolean wifiAutoPlay;

    private String coverUrl;

    public VideoConfig(Builder builder) {
        this.videoId = builder.videoId;
        this.url = builder.url;
        this.urlMap = builder.urlMap;
        this.muted = builder.muted;
        this.coverUrl = builder.coverUrl;
        this.autoPlay = builder.autoPlay;
        this.wifiAutoPlay = builder.wifiAutoPlay;
        // A LinkedHashMap keeps insertion order, so for entries added as "720p" then "1080p" the
        // "720p" URL wins over any plain URL; a null or empty map falls through to the plain URL.
        if (this.urlMap != null) {
            Iterator<String> iterator = this.urlMap.keySet().iterator();
            if (iterator.hasNext()) {
                String key = iterator.next();
                this.setUrl(this.urlMap.get(key));
                return;
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so getUrl returns "" rather than null when
        // no URL was given.
        this.setUrl(!TextUtils.isEmpty(this.url) ? this.url : "");

    }


    public static Builder builder() {
        return new Builder();
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setAutoPlay(final boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    /**
     * Read by VideoPlayerView.onPrepared: when not on wifi, true lets a prepared video start as
     * long as some network is connected.
     */
    public boolean isWifiAutoPlay() {
        return this.wifiAutoPlay;
    }

    public static class Builder {
        private String videoId;
        private String url;
        private LinkedHashMap<String, String> urlMap;
        private boolean muted;
        private boolean autoPlay;
        private boolean wifiAutoPlay;

        private String coverUrl;

        public Builder() {
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }


        public VideoConfig build() {
            return new VideoConfig(this);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


        public Builder setWifiAutoPlay(boolean wifiAutoPlay) {
            this.wifiAutoPlay = wifiAutoPlay;
            return this;
        }

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }
    }
}
