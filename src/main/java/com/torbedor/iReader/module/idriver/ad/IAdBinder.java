package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.torbedor.iReader.bookshelf.ui.polyeye.IPolyEyeListener;
import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.reject.VersionCode;

public interface IAdBinder extends IBinder {

    /**
     * 是否显示广告
     *
     * @param paramSrc
     * @return
     */
    public boolean isShowAd(Bundle paramSrc);

    /**
     * 获取广告源
     */
    @Deprecated
    String[] getAdSource(String para);

    /**
     * 获取广告源ID
     *
     * @param adSourceId
     * @param pkgName
     * @param resTag
     * @return
     */
    @VersionCode(7170000)
    int getAdResId(String adSourceId, String pkgName, String resTag);

    /**
     * 启动页获取播放广告ID
     *
     * @param adSourceId
     * @return
     */
    @VersionCode(7170000)
    String getPlayAdSource(String adSourceId);

    /**
     * 获取退出广告配置信息
     *
     * @return
     */
    @VersionCode(7170000)
    Bundle getExitWindowParams();


    /**
     * 获取退出广告弹窗配置信息
     *
     * @return
     */
    @VersionCode(7200000)
    Bundle getPopExitWindowParams();

    /**
     * 是否有激励视频广告
     *
     * @return
     */
    @VersionCode(7170000)
    boolean hasChapterEndRewardVideo();

    /**
     * 获取激励视频按钮的html
     *
     * @param rewardTime  激励时长
     * @param buttonTitle 按钮标题
     * @param buttonWidth 按钮宽度
     * @param chapterId   id
     * @return html
     */
    @VersionCode(7170000)
    String getRewardViewButtonHtml(int rewardTime, String buttonTitle, int buttonWidth, String chapterId, boolean rewardFreeAdvtNotSupport, boolean hasRewardVideo, int buyButtonWidth, int chargeMonthButtonWidth, int buyThisBookButtonWidth);

    @VersionCode(7170000)
    boolean isRewardTimeValid();

    /**
     * onEvent
     *
     * @param adSourceId
     * @param event
     */
    public void onEventMsg(int adSourceId, String event);

    /**
     * 刷激励视频时间间隔
     *
     * @param timeInterval
     */
    @VersionCode(7170000)
    public void updateShowRewardVideoInterval(int timeInterval);

    /**
     * 获取广告View
     *
     * @param adSourceId
     * @param activity
     * @return
     */
    public IAdView getAdView(String adSourceId, Activity activity);

    /**
     * 获取广告View
     *
     * @param adSourceId
     * @param activity
     * @param infoFlowAdHandler
     * @return
     */
    public IAdView getAdView(String adSourceId, Activity activity, Handler infoFlowAdHandler);

    /**
     * 获取启动广告逻辑实现
     *
     * @param activity
     * @param infoFlowAdHandler
     * @return
     */
    @Deprecated
    ISplashView getSplashView(Context activity, Handler infoFlowAdHandler);

    /**
     * 加载广告策略
     *
     * @param userId
     * @param clientId
     */
    public void loadAdStrategy(String userId, String clientId);

    /**
     * The name is spelled onDestory, and implementations must override it with that spelling.
     */
    public void onDestory();

    /**
     * @param activity
     * @param webView
     * @param extra
     */
    public void doCommand(Activity activity, WebView webView, String extra);

    /**
     * A listener is registered under a string key; unRegisterPolyEyeTwoLevelListener takes the
     * same key.
     */
    @VersionCode(7280000)
    void registerPolyEyeTwoLevelListener(String key, IPolyEyeListener listener);
    @VersionCode(7280000)
    void unRegisterPolyEyeTwoLevelListener(String key);

    /**
     * 获取一个广告API的包装，对于一个广告源，他可能有多个广告位
     * @param adSource
     * @param activity
     * @param extras
     * @param handler
     * @return
     */
    IAdPosManager getAdPosManager(Activity activity ,String adSource ,Bundle extras , Handler handler);

    /**
     * 激励视频监控
     * @param ocpx_info
     * @param event_type
     * @param page_name
     * @param ad_position_id
     * @param show_index
     */
    @VersionCode(7310000)
    void reportRewardVideoMonitor(String ocpx_info, String event_type, String page_name, String ad_position_id, long show_index);
}
