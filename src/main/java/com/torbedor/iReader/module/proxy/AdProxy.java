/*
 * Forwards ad calls to the binder in mBinder, under the module id "pluginwebdiff_ad". Each method
 * checks for a binder first and falls back when there is none. Object and string results become
 * null, boolean checks become false, and getAdResId returns 0. Void calls such as listener
 * registration, event messages, monitor reports and strategy loading are dropped. Arguments are
 * passed through unchanged in every case.
 */
package com.torbedor.iReader.module.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.torbedor.iReader.bookshelf.ui.polyeye.IPolyEyeListener;
import com.torbedor.iReader.module.idriver.ad.IAdBinder;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.idriver.ad.ISplashView;
import com.torbedor.iReader.reject.VersionCode;

/**
 * 广告代理
 */
public class AdProxy extends Proxy<IAdBinder> implements IAdBinder {
    @Override
    public String getModuleId() {
        return "pluginwebdiff_ad";
    }

    @Override
    public String[] getAdSource(String adPosID) {
        // With no binder this returns null, not an empty array, so callers must null-check before
        // iterating.
        return this.mBinder != null ? this.mBinder.getAdSource(adPosID) : null;
    }

    @Override
    @VersionCode(7170000)
    public String getPlayAdSource(String adPosID) {
        return this.mBinder != null ? this.mBinder.getPlayAdSource(adPosID) : null;
    }

    @Override
    public void onEventMsg(int what, String msg) {
        if (this.mBinder != null) {
            // what and msg are forwarded as they are. With no binder the event is lost.
            this.mBinder.onEventMsg(what, msg);
        }
    }

    @Override
    public void onDestory() {
        if (this.mBinder != null) {
            this.mBinder.onDestory();
        }
    }

    @Override
    public Bundle getExitWindowParams() {
        return this.mBinder != null ? this.mBinder.getExitWindowParams() : null;
    }

    @Override
    public Bundle getPopExitWindowParams() {
        return this.mBinder != null ? this.mBinder.getPopExitWindowParams() : null;
    }

    @Override
    public ISplashView getSplashView(Context context, Handler handler) {
        return this.mBinder != null ? this.mBinder.getSplashView(context, handler) : null;
    }

    @Override
    public IAdPosManager getAdPosManager(Activity activity, String adPosID, Bundle adDisplayParams, Handler handler) {
        return this.mBinder != null ? this.mBinder.getAdPosManager(activity, adPosID, adDisplayParams, handler) : null;
    }

    @Override
    public IAdView getAdView(String adPosID, Activity activity, Handler handler) {
        return this.mBinder != null ? this.mBinder.getAdView(adPosID, activity, handler) : null;
    }

    /**
     * The two getAdView overloads differ only in the Handler, and each forwards to the matching
     * binder overload.
     */
    @Override
    public IAdView getAdView(String adPosID, Activity activity) {
        return this.mBinder != null ? this.mBinder.getAdView(adPosID, activity) : null;
    }

    @Override
    @VersionCode(7170000)
    public String getRewardViewButtonHtml(int adViewWidth, String titleColor, int titleFontSize, String posName, boolean vipButtonVisible, boolean closeButtonVisible, int x, int y, int width) {
        // All nine layout and style arguments go to the binder as given. The proxy does no
        // checking of widths, positions or font size.
        return this.mBinder != null ? this.mBinder.getRewardViewButtonHtml(adViewWidth, titleColor, titleFontSize, posName, vipButtonVisible, closeButtonVisible, x, y, width) : null;
    }

    @Override
    public boolean isShowAd(Bundle adParams) {
        return this.mBinder != null && this.mBinder.isShowAd(adParams);
    }

    @Override
    public boolean hasChapterEndRewardVideo() {
        return this.mBinder != null && this.mBinder.hasChapterEndRewardVideo();
    }

    @Override
    public void reportRewardVideoMonitor(String posId, String status, String vid, String posName, long duration) {
        if (this.mBinder != null) {
            this.mBinder.reportRewardVideoMonitor(posId, status, vid, posName, duration);
        }
    }

    @Override
    public void unRegisterPolyEyeTwoLevelListener(String adPosID) {
        if (this.mBinder != null) {
            this.mBinder.unRegisterPolyEyeTwoLevelListener(adPosID);
        }
    }

    /**
     * Registration and unregistration are both keyed by adPosID. If no binder is attached at
     * registration, the listener is not kept anywhere and will receive nothing.
     */
    @Override
    public void registerPolyEyeTwoLevelListener(String adPosID, IPolyEyeListener listener) {
        if (this.mBinder != null) {
            this.mBinder.registerPolyEyeTwoLevelListener(adPosID, listener);
        }
    }

    @Override
    @VersionCode(7170000)
    public int getAdResId(String adPosID, String name, String defType) {
        // With no binder this returns 0, which Android treats as no valid resource id. Callers
        // should check for 0 before using the result.
        return this.mBinder != null ? this.mBinder.getAdResId(adPosID, name, defType) : 0;
    }

    @Override
    @VersionCode(7170000)
    public void updateShowRewardVideoInterval(int second) {
        if (this.mBinder != null) {
            this.mBinder.updateShowRewardVideoInterval(second);
        }
    }

    @Override
    public boolean isRewardTimeValid() {
        // Reads mBinder once into a local variable, so the null check and the call use the same
        // reference even if the field changes in between. The other methods read the field twice.
        IAdBinder binder = this.mBinder;
        return binder != null && binder.isRewardTimeValid();
    }

    @Override
    public void loadAdStrategy(String posId, String strategy) {
        if (this.mBinder != null) {
            this.mBinder.loadAdStrategy(posId, strategy);
        }
    }

    @Override
    public void doCommand(Activity activity, WebView webView, String string) {
        if (this.mBinder != null) {
            this.mBinder.doCommand(activity, webView, string);
        }
    }
}
