/*
 * Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.TTFeedAd: one delivered feed
 * ad, its pictures, app details and video.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {

    String getDescription();

    List<TTImage> getImageList();

    TTImage getIcon();

    /** 4 = downloads an app, 5 = places a call, anything else = opens a page. */
    int getInteractionType();

    ComplianceInfo getComplianceInfo();

    int getAppSize();

    /** TTAdConstant.IMAGE_MODE_VIDEO for a video, else a picture layout. */
    int getImageMode();

    DownloadStatusController getDownloadStatusController();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setVideoAdListener(VideoAdListener listener);

    View getAdView();

    void destroy();

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
