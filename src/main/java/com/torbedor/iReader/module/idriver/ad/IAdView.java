/*
 * Declares an ad view: loadAd starts loading and returns a boolean, setExtras passes a Bundle,
 * transact exchanges Bundles with a Callback, and onDestroy releases it. Members marked
 * @Deprecated are still part of the contract.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.content.Intent;
import android.os.Bundle;

import com.torbedor.iReader.module.idriver.Callback;

public interface IAdView {

    /**
     * 开始加载广告
     *
     * @return
     */
    boolean loadAd();

    void setExtras(Bundle mData);

    /**
     * 启动颜色适应
     */
    @Deprecated
    public void startNightAnim();

    /**
     * 取消广告listener
     */
    @Deprecated
    public void cancelAdListener();

    @Deprecated
    public boolean isEnterAd();

    @Deprecated
    public boolean isClickableAd();



    @Deprecated
    public void initAdManager();

    @Deprecated
    public Intent getIntent();


    public Bundle transact(Bundle paramSrc, Callback callback);

    public void onDestroy();
}
