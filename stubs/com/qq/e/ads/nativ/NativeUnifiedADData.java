/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeUnifiedADData: one delivered
 * feed ad, bound to the app's views to count clicks and exposure.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.List;

public interface NativeUnifiedADData {

    String getTitle();

    String getDesc();

    String getImgUrl();

    String getIconUrl();

    int getECPM();

    /** 2 = video, anything else = image. */
    int getAdPatternType();

    boolean isAppAd();

    /** Where an app ad's download details are. */
    String getApkInfoUrl();

    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    int getPictureWidth();

    int getPictureHeight();

    int getVideoDuration();

    /** The app download's state (1 installed, 4 downloading, 8 done, 16 failed, 32 paused, 64 cancelled). */
    int getAppStatus();

    int getProgress();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews, List<View> creativeViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void setDownloadConfirmListener(DownloadConfirmListener listener);

    void pauseAppDownload();

    void resume();

    void destroy();

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String adnId);
}
