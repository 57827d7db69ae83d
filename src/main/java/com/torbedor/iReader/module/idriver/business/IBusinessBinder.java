/*
 * Binder contract through which the host passes fragment lifecycle events, JavaScript actions,
 * finished page loads and URLs to a business module, and drives ad monitoring. Monitoring is set
 * up by init with a context and token, has its logging toggled by setLogState, and is stopped by
 * terminateSDK. Exposures are reported per URL, optionally with the view that holds the ad, and
 * clicks are reported by URL.
 */
package com.torbedor.iReader.module.idriver.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import org.json.JSONObject;

public interface IBusinessBinder extends IBinder {

    @VersionCode(71100)
    void onFragmentRefresh(BaseFragment fragment, String tag);

    @VersionCode(71100)
    void onFragmentPause(BaseFragment fragment);

    @VersionCode(71100)
    void onFragmentResume(BaseFragment fragment);

    @VersionCode(71100)
    void onFragmentDestroy(BaseFragment fragment);

    /**
     * Receives a JavaScript action together with the method name and its JSON data as a string,
     * and returns a boolean result.
     */
    @VersionCode(71100)
    boolean onJSAction(JavascriptAction javascriptAction, String methodName, String jsonData);

    /**
     * 网页加载完成回调
     *
     * @param url 网页url
     */
    @VersionCode(71100)
    void onPageFinish(String url);

    /**
     * 设置网页容器
     *
     * @param webViewContainer 网页容器
     * @param bundle           各种参数
     */
    @VersionCode(71100)
    void setWebViewContainer(View webViewContainer, Bundle bundle);

    /**
     * 广告 初始化
     *
     * @param context  上下文
     * @param eyeToken token
     */
    @VersionCode(71200)
    void init(Context context, String eyeToken);

    /**
     * 插件连接处理 url拦截
     */
    boolean processUrl(String url);

    /**
     * 广告 开关log日志
     */
    @VersionCode(71200)
    void setLogState(boolean enable);

    /**
     * 广告曝光监测
     *
     * @param url 监测url
     */
    @VersionCode(71200)
    void onExpose(String url);

    /**
     * 广告曝光监测
     *
     * @param url             监测url
     * @param adInfoContainer 广告信息容器
     */
    @VersionCode(71200)
    void onExpose(String url, View adInfoContainer);

    /**
     * Same shape as the two-argument onExpose, a URL plus the ad's container view, under a
     * separate method for JavaScript-side exposures.
     */
    @VersionCode(71200)
    void onJSExpose(String url, View adInfoContainer);

    /**
     * Video exposure report that takes the video view and an int video type in addition to the
     * monitoring URL.
     */
    @VersionCode(71200)
    void onVideoExpose(String url, View videoView, int videoType);

    @VersionCode(71200)
    void onJSVideoExpose(String url, View videoView);

    @VersionCode(71200)
    void onClick(String url);

    /**
     * Takes the exposure data as a JSONObject rather than as a URL and view.
     */
    @VersionCode(71200)
    void miaozhenJsExpose(JSONObject object);

    @VersionCode(71200)
    void terminateSDK();

    @VersionCode(71200)
    void stop(String videoId);

    /**
     * Like processUrl, this method has no VersionCode annotation, unlike the ad methods around it.
     * It returns an IReadWidget for an activity and a container ViewGroup.
     */
    IReadWidget getReadWidget(Activity activity, ViewGroup container);
}
