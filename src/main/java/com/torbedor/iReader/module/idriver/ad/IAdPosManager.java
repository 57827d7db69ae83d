/*
 * Declares what a caller can ask of one ad source's position manager: loading, video checks, its
 * View or a VideoDrawingCacheEntity, show and dismiss reports, and release. Most calls receive an
 * Activity and a Bundle of extras.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.module.idriver.Callback;

public interface IAdPosManager {

    //在真正请求广告的时候设置额外的信息
    void setExtras(Bundle mData);
    //在设置额外信息基础上加载广告
    void loadAd(Activity activity, Bundle extras);

    boolean isVideoAd(Activity activity, Bundle extras);

    View getAdView(Activity activity,Bundle extras);
    VideoDrawingCacheEntity getAdVideoDrawingCache(Activity activity, Bundle extras);

    Bundle onAdShow(Activity activity, Bundle extra);

    Bundle onAdDismiss(Activity activity, Bundle extra);

    void onDestroy();


    /**
     * 是否需要开启广告
     */
    public Bundle needShowAd(Bundle paramSrc);

    public Bundle transact(Bundle paramSrc, Callback callback);

    public Object transactObject(int code, Object param, Callback callback);
}
