/*
 * Stands in for the iQiyi ad SDK's com.mcto.sspsdk.IQyNativeAd: one delivered feed ad (template
 * type 1 or 3 a video). Its listeners' methods are the SDK's obfuscated ones.
 */
package com.mcto.sspsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface IQyNativeAd {

    String getName();

    String getTitle();

    String getButtonText();

    QyImage getIcon();

    QyImage getCoverImage();

    int getWidth();

    int getHeight();

    long getDuration();

    int getTemplateType();

    /** The ad's extras; "price" is its bid (fen, as text). */
    Map<String, Object> getAdExtra();

    /** The details of the app it downloads; null when it opens a page. */
    AppComplianceInfo getAppComplianceInfo();

    View getAdView();

    void setDownloadListener(IQyAppDownloadListener listener);

    void setAppVideoAdListener(IQyVideoAdListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    View closeView, IQyNativeAdInteractionListener listener);

    void sendLossNotification(int price, int reason);

    void destroy();

    /** A picture of the ad. */
    interface QyImage {
        String getHttpUrl();
    }

    /** The downloaded app: fix info ("版本：…", "开发者：…") and links by name. */
    interface AppComplianceInfo {
        String getAppName();

        List<String> getFixInfoList();

        Map<String, String> getLinkInfoMap();
    }

    /** a(view) button click, b(view) click, c() close, d() exposure. */
    interface IQyNativeAdInteractionListener {
        void a(View view, IQyNativeAd ad);

        void b(View view, IQyNativeAd ad);

        void c(IQyNativeAd ad);

        void d(IQyNativeAd ad);
    }

    /**
     * a progress, b complete, c continue, d paused, e start, f error, g loaded.
     */
    interface IQyVideoAdListener {
        void a(IQyNativeAd ad, long current, long total);

        void b(IQyNativeAd ad);

        void c(IQyNativeAd ad);

        void d(IQyNativeAd ad);

        void e(IQyNativeAd ad);

        void f(IQyNativeAd ad, int what, int extra);

        void g(IQyNativeAd ad);
    }
}
