/*
 * Declares a splash ad screen: loading with a timeout, night colour adaptation, listener
 * cancellation and a loading indicator. It also has queries for whether the ad was entered or
 * clicked, and for an Intent.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.content.Intent;

public interface ISplashView {

    /**
     * 开始加载广告
     *
     * @return
     */
    public boolean loadAd();

    /**
     * 启动颜色适应
     */
    public void startNightAnim();

    /**
     * 取消广告listener
     */
    public void cancelAdlistener();

    public boolean isEnterAd();

    public boolean isClickedAdv();

    public void setAdTimeout(long timeout);

    public Intent getIntent();

    public void initAdManager();

    public void showLoading();

    public void hideLoading();
}
