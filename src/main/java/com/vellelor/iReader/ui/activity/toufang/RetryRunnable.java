/*
 * Runs a delayed retry of a recommendation request. When it fires, it calls
 * callback.manager.requestRecommend with the callback's key and retry flag, but only while the
 * current activity is an Activity_BookBrowser_TXT. Otherwise it logs and the retry chain stops.
 */
package com.vellelor.iReader.ui.activity.toufang;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

/**
 * 重试的Runnable
 */
class RetryRunnable implements Runnable {
    final RecommendCallback callback;

    RetryRunnable(RecommendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LOG.D("TouFang.Manager", "响应失败 -> retry..." + callback.manager.retryCount);
        if (PluginRely.getCurrActivity() != null && PluginRely.getCurrActivity() instanceof Activity_BookBrowser_TXT) {
            callback.manager.requestRecommend(callback.key, callback.retry);
        } else {
            LOG.D("TouFang.Manager", "响应失败 -> 页面已关闭，停止请求");
        }
    }

}
