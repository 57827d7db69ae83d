/*
 * Callbacks that a reward-video flow sends back to its caller, each tagged with the ad slot's
 * codeId.
 */
package com.torbedor.iReader.business.rewardVideo;

public interface IVideoListener {

    void onRewardVerify(String codeId);

    void onVideoClose(String codeId, boolean isSuc);

    void onVideoComplete(String codeId);

    void onVideoShow(String codeId);

    void onClickDownload(String codeId);

    void onNoVideo(String codeId, String msg);

    void onClickSee(String codeId, boolean onlyReport);

    void onVideoLoad(String codeId);
}
