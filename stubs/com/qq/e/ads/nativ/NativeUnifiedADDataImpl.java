/*
 * Stands in for the Tencent GDT ad SDK's feed ad object: a test builds it with the title,
 * description, ECPM and pattern type (2 = video) the SDK would deliver. Bound to a container, a
 * click on a click view is a click and the container's first layout on screen is the exposure
 * (posted, as the SDK does). The bidding result it is told is kept.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADDataImpl implements NativeUnifiedADData {

    private final String title;
    private final String desc;
    private final int ecpm;
    private final int patternType;
    private final List<View> clickViews = new ArrayList<>();
    private NativeAdContainer container;
    private NativeADEventListener eventListener;
    private boolean exposed;
    private boolean destroyed;
    private String bidResult;

    public NativeUnifiedADDataImpl(String title, String desc, int ecpm, int patternType) {
        this.title = title;
        this.desc = desc;
        this.ecpm = ecpm;
        this.patternType = patternType;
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
        return "https://gdt.example/img.png";
    }

    @Override
    public String getIconUrl() {
        return "https://gdt.example/icon.png";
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
        return false;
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
                }
            });
        }
    }

    @Override
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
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
