/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.request.TanxAdSlot: what one request asks
 * for (the placement id and play options).
 */
package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.RewardParam;

public class TanxAdSlot {

    private final String pid;
    private final VideoParam videoParam;

    private TanxAdSlot(String pid, VideoParam videoParam) {
        this.pid = pid;
        this.videoParam = videoParam;
    }

    public VideoParam getVideoParam() {
        return videoParam;
    }

    public String getPid() {
        return pid;
    }

    public static class Builder {
        private String pid;
        private VideoParam videoParam = new VideoParam();

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder adCount(int count) {
            return this;
        }

        public Builder setMediaUid(String mediaUid) {
            return this;
        }

        public Builder setCacheUnderWifi(boolean cache) {
            return this;
        }

        public Builder setPlayUnderWifi(boolean play) {
            return this;
        }

        public Builder setNotAutoPlay(boolean notAutoPlay) {
            return this;
        }

        public Builder setRewardParam(RewardParam param) {
            return this;
        }

        public Builder setVideoParam(VideoParam param) {
            videoParam = param;
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot(pid, videoParam);
        }
    }
}
