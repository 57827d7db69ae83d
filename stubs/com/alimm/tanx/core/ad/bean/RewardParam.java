/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.bean.RewardParam: reward-video options.
 */
package com.alimm.tanx.core.ad.bean;

public class RewardParam {

    public RewardParam(boolean showCloseButton, boolean showCountDown, boolean rewardOnComplete) {
    }
}
