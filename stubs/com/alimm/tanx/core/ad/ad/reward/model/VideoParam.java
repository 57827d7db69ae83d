/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.ad.reward.model.VideoParam: how a video
 * plays.
 */
package com.alimm.tanx.core.ad.ad.reward.model;

public class VideoParam {

    public boolean mute;

    public VideoParam() {
    }

    public VideoParam(boolean mute) {
        this.mute = mute;
    }
}
