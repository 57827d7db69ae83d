/*
 * Stands in for the TopOn (AnyThink) SDK's CustomRewardedVideoEventListener: how a custom network
 * tells TopOn what happened to its shown reward video.
 */
package com.anythink.rewardvideo.unitgroup.api;

public interface CustomRewardedVideoEventListener {

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onReward();
}
