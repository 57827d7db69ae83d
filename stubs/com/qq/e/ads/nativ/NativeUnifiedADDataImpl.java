/*
 * Stands in for the Tencent GDT ad SDK's feed ad object: a test builds it with the title,
 * description, ECPM and pattern type (2 = video) the SDK would deliver, and for a full ad its
 * picture, icon and, for an app ad, the address of the app's download details. Bound to a
 * container, a click on a click view is a click and the container's first layout on screen is the
 * exposure (posted, as the SDK does); a video starts once its media view is on screen; a click on
 * an app ad then asks the app's download confirm listener, with those details, before the download
 * would start. The bidding result and the download answer it is told are kept.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADDataImpl implements NativeUnifiedADData {

    private final String title;
    private final String desc;
    private final int ecpm;
    private final int patternType;
    private final String imgUrl;
    private final String iconUrl;
    private final String appInfoUrl;
    private DownloadConfirmListener downloadConfirmListener;
    private String downloadAnswer;
    private boolean videoStarted;
    private final List<View> clickViews = new ArrayList<>();
    private NativeAdContainer container;
    private NativeADEventListener eventListener;
    private boolean exposed;
    private boolean destroyed;
    private String bidResult;

    public NativeUnifiedADDataImpl(String title, String desc, int ecpm, int patternType) {
        this(title, desc, ecpm, patternType, null, null, null);
    }

    /** appInfoUrl: where the app's download details are, for an app ad; null for an ad that opens a page. */
    public NativeUnifiedADDataImpl(String title, String desc, int ecpm, int patternType, String imgUrl, String iconUrl,
                                   String appInfoUrl) {
        this.title = title;
        this.desc = desc;
        this.ecpm = ecpm;
        this.patternType = patternType;
        this.imgUrl = imgUrl;
        this.iconUrl = iconUrl;
        this.appInfoUrl = appInfoUrl;
    }

    /** "confirmed" or "cancelled" as the app answered the download confirmation, null before. */
    public String getDownloadAnswer() {
        return downloadAnswer;
    }

    @Override
    public String getApkInfoUrl() {
        return appInfoUrl;
    }

    /** "win <price>" or "loss <price> <reason>" as the mediation told it, null before. */
    public String getBidResult() {
        return bidResult;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public int getAdPatternType() {
        return patternType;
    }

    @Override
    public boolean isAppAd() {
        return appInfoUrl != null;
    }

    @Override
    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    @Override
    public int getPictureWidth() {
        return 1280;
    }

    @Override
    public int getPictureHeight() {
        return 720;
    }

    @Override
    public int getVideoDuration() {
        return patternType == 2 ? 15 : 0;
    }

    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> creativeViews) {
        this.container = container;
        List<View> all = new ArrayList<>();
        if (clickViews != null) {
            all.addAll(clickViews);
        }
        if (creativeViews != null) {
            all.addAll(creativeViews);
        }
        for (View view : all) {
            if (view == null) {
                continue;
            }
            this.clickViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null && !destroyed) {
                        eventListener.onADClicked();
                    }
                    if (isAppAd() && downloadConfirmListener != null && !destroyed) {
                        downloadConfirmListener.onDownloadConfirm(activityOf(v.getContext()), 0, appInfoUrl,
                                new DownloadConfirmCallBack() {
                                    @Override
                                    public void onConfirm() {
                                        downloadAnswer = "confirmed";
                                    }

                                    @Override
                                    public void onCancel() {
                                        downloadAnswer = "cancelled";
                                    }
                                });
                    }
                }
            });
        }
    }

    @Override
    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        if (patternType != 2 || mediaView == null || listener == null) {
            return;
        }
        // a video plays in its media view once that is on screen
        mediaView.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onVideoInit();
                    listener.onVideoStart();
                    videoStarted = true;
                }
            }
        });
    }

    /** Whether the video has started playing in its media view. */
    public boolean isVideoStarted() {
        return videoStarted;
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
        if (container != null) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    if (!exposed && !destroyed && eventListener != null) {
                        exposed = true;
                        eventListener.onADExposed();
                    }
                }
            });
        }
    }

    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public void pauseAppDownload() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void sendWinNotification(int price) {
        bidResult = "win " + price;
    }

    @Override
    public void sendLossNotification(int price, int reason, String adnId) {
        bidResult = "loss " + price + " " + reason;
    }
}
