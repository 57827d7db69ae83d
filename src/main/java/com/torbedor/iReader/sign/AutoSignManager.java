/*
 * Coordinates the daily auto-sign prompt on the bookshelf through a single shared instance whose
 * volatile flags gate each step. The flow is: onPermissionResult(true) starts reportAutoSign; a
 * successful report sets reportSuccess; only then can showOnShelf fetch the sign data. A parsed
 * reply stores that day's sign time and reaches the layout through AutoSignCallback and
 * ShowAutoSignTask. showAutoSignLayout fades a bottom banner in, wires its video and close buttons
 * to dismissal plus click reporting, and removes it after five seconds if it is still visible.
 */
package com.torbedor.iReader.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.Proxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.CachedHttpRequest;

import java.util.HashMap;
import java.util.Map;

public final class AutoSignManager {

    public static final String TAG = "AUTO_SIGN_";

    public static final String SP_KEY = "SP_KEY_AUTO_SIGN";
    /**
     * Set only by onPermissionResult; a false value blocks every later sign request.
     */
    private volatile boolean hasPermission = false;
    //上报是否成功，成功后自动签到才可以执行
    private volatile boolean reportSuccess = false;
    //是否正在上报
    private volatile boolean reporting = false;
    //是否正在请求
    private volatile boolean requesting = false;

    /**
     * All four conditions must hold. For example, with permission and a successful report but a
     * stored sign time from earlier today, no request is made.
     */
    private boolean shouldRequestSign() {
        return reportSuccess && hasPermission && !isSignedToday() && !requesting;
    }

    private AutoSignManager() {
    }

    public static AutoSignManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AutoSignManager INSTANCE = new AutoSignManager();
    }


    /**
     * The stored time is keyed per user name, so each account has its own daily state; a missing
     * key reads as 0, and 0 counts as signed today only if 0 falls on the same day as the current
     * server or phone time.
     */
    private boolean isSignedToday() {
        boolean same = DATE.isSameDayOfMillis(
                SPHelper.getInstance().getLong(SP_KEY + Account.getInstance().getUserName(), 0L),
                Util.getServerTimeOrPhoneTime());
        LOG.D(TAG, "isSameDay:" + same);
        return same;
    }

    /**
     * Sends the user name plus the common account parameters as a form POST; the listener
     * interprets the events as described in the comment on them.
     */
    private void requestAutoSignData(final AutoSignListener listener) {
        CachedHttpRequest request = new CachedHttpRequest();
        final Map<String, String> params = new HashMap<>();
        params.put("usr", Account.getInstance().getUserName());
        AccountHelper.appendParams(params);
        // 0：网络请求失败，5：数据下载完成
        request.setListener((request1, eventType, message) -> {
            if (eventType == 0) {
                LOG.D(TAG, "获取自动签到接口失败：网络请求失败");
                if (listener != null) listener.fail();
            } else if (eventType == 5) {
                LOG.D(TAG, "成功获取自动签到数据，data:" + (message == null ? "null" : message.toString()));
                if (message instanceof String) {
                    try {
                        AutoSignResult result = JSON.parseObject((String) message, AutoSignResult.class);
                        // The sign time is saved as soon as a reply parses, before and regardless
                        // of whether auto-sign is on, so the same day is not requested again. A
                        // body-less reply falls back to the phone's current time.
                        saveSignTime(result.getServerTimeMillis());
                        if (listener != null) listener.onSuccess(result);
                    } catch (Exception e) {
                        // Any exception in parsing or saving, including one thrown by the
                        // listener's onSuccess, lands here and reports fail.
                        LOG.E(TAG, "获取自动签到接口失败：JSON解析失败");
                        if (listener != null) listener.fail();
                    }
                }

            }
            // Runs after every event the listener receives, not only 0 or 5, so a later
            // showOnShelf call can request again.
            requesting = false;
        });
        String url = URL.appendURLParam(URL.URL_AUTO_SIGN_GET_DATA);
        LOG.D(TAG, "请求自动签到接口：" + url);
        request.postFormParams(url, params);
    }

    /**
     * 显示自动签到提示动画
     */
    final void showAutoSignLayout(AutoSignResult result, final FrameLayout layout) {
        // An existing banner with this id is reused, so repeated calls do not stack views.
        final AutoSignLayout signView = layout.findViewById(R.id.id_auto_sign_layout);
        Context context = layout.getContext();
        if (signView == null) {
            AutoSignLayout as = new AutoSignLayout(context);
            as.setId(R.id.id_auto_sign_layout);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.dipToPixel(context.getResources(),
                            97));
            as.setLayoutParams(lp);
            // Gravity is set after the params are attached, which still takes effect because the
            // same params object is added with the view on the next line.
            lp.gravity = Gravity.BOTTOM;
            layout.addView(as);
        }
        // Looked up again so this works whether the banner already existed or was just added.
        final AutoSignLayout sv = ((AutoSignLayout) layout.findViewById(R.id.id_auto_sign_layout));
        final AutoSignLayout finalSignView = sv;

        sv.setListener(new AutoSignLayout.Listener() {
            @Override
            public void onVideoClick() {
                dismissLayout(finalSignView);
                playRewardVideo();
                reportVideoClick();
            }

            @Override
            public void onCloseClick() {
                dismissLayout(finalSignView);
                reportCloseClick();
            }
        });
        sv.bind(result);
        // The banner starts transparent and fades to full opacity over 300 ms.
        sv.setAlpha(0);
        final AutoSignLayout finalSignView2 = sv;
        sv.animate().alpha(1).setDuration(300).start();
        // Auto-dismissal after 5000 ms. If a button already dismissed the banner, the view has no
        // parent by then, so dismissLayout does nothing.
        sv.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLayout(finalSignView2);
            }
        }, 5000);
    }

    private void dismissLayout(final AutoSignLayout layout) {
        // Only an attached, visible banner is faded out. That keeps a second dismissal, from the
        // timer or another click, from restarting the animation.
        if (layout != null && layout.getParent() != null && layout.getVisibility() == View.VISIBLE) {
            layout.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the 300 ms fade the view is hidden and detached; being detached is
                    // what the guard above relies on.
                    if (layout != null) {
                        layout.setVisibility(View.GONE);
                        if (layout.getParent() instanceof ViewGroup) {
                            ((ViewGroup) layout.getParent()).removeView(layout);
                        }
                    }
                }
            }).alpha(0.0f).setDuration(300).start();
        }
    }


    /**
     * 请求自动签到信息，并尝试显示，会判断自动签到权限、今日是否已签到等
     */
    public void showOnShelf(FrameLayout layout) {
        // The flag is set before the request is sent, so a second call made while the first is in
        // flight is rejected by shouldRequestSign.
        if (shouldRequestSign()) {
            requesting = true;
            requestAutoSignData(new AutoSignCallback(this, layout));
        }
    }

    /**
     * 上报自动签到，成功则标记为true，失败则标记为false
     */
    public void reportAutoSign() {
        CachedHttpRequest request = new CachedHttpRequest();
        final Map<String, String> params = new HashMap<>();
        params.put("usr", Account.getInstance().getUserName());
        AccountHelper.appendParams(params);
        // Event 0 marks the report as failed and event 5 as succeeded; other event types leave
        // reportSuccess unchanged.
        request.setListener((request12, eventType, message) -> {
            if (eventType == 0) {
                LOG.D(TAG, "APP启动时，上报自动签到接口失败");
                reportSuccess = false;
            } else if (eventType == 5) {
                LOG.D(TAG, "APP启动时，上报自动签到接口成功");
                reportSuccess = true;
            }
            // Cleared on every event, so a later permission result can start another report.
            reporting = false;
        });
        String url = URL.appendURLParam(URL.URL_AUTO_SIGN_REPORT);
        LOG.D(TAG, "上报自动签到接口URL:" + url);
        request.postFormParams(url, params);
    }


    /**
     * Sends a bookshelf float-window click event with type close. It differs from reportVideoClick
     * only in the click type and block name.
     */
    public void reportCloseClick() {
        EventMapData data = new EventMapData();
        data.page_type = "bookshelf";
        data.page_name = "书架";
        data.cli_res_type = "close";
        data.block_type = "float_window";
        data.block_name = "关闭按钮点击";
        data.ext = new HashMap<>();
        data.station_uid = "S161613574534022";
        Util.clickEvent(data);
    }

    public void reportVideoClick() {
        EventMapData data = new EventMapData();
        data.page_type = "bookshelf";
        data.page_name = "书架";
        data.cli_res_type = "video";
        data.block_type = "float_window";
        data.block_name = "激励视频点击";
        data.ext = new HashMap<>();
        data.station_uid = "S161613574534022";
        Util.clickEvent(data);
    }

    /**
     * Unlike the two click reports, this one goes through Util.showEvent as an exposure with its
     * own station id.
     */
    public void reportExposure() {
        EventMapData data = new EventMapData();
        data.page_type = "bookshelf";
        data.page_name = "书架";
        data.cli_res_type = "expose";
        data.block_type = "float_window";
        data.block_name = "激励视频曝光";
        data.ext = new HashMap<>();
        data.station_uid = "S161613510561035";
        Util.showEvent(data);
    }

    /**
     * Forces showOnShelf to wait for a new successful report before requesting again.
     */
    public void resetReportSuccess() {
        reportSuccess = false;
    }

    /**
     * The key is the prefix plus the current user name, matching the read in isSignedToday.
     */
    public void saveSignTime(long time) {
        SPHelper.getInstance().setLong(SP_KEY + Account.getInstance().getUserName(), time);
    }

    /**
     * Permission is recorded on every call. A report starts only when permission is granted and
     * none is already running, so repeated true results while reporting send one request.
     */
    public void onPermissionResult(boolean has) {
        LOG.D(AutoSignManager.TAG, has ? "有自动签到权益" : "没有自动签到权益");
        hasPermission = has;
        if (has && !reporting) {
            LOG.D(AutoSignManager.TAG, "开始上报自动签到接口...");
            reporting = true;
            reportAutoSign();
        }
    }


    /**
     * 播放激励视频
     */
    public void playRewardVideo() {
        // If no ad proxy is available, nothing is played and no reply reaches BookShelfSettings.
        Proxy ad = ProxyFactory.createProxy(AdProxy.class);
        if (ad != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("reward_video_action", 100);
            bundle.putString("reward_video_position", "video_bookshelf");
            ad.transact(bundle, new Callback() {
                @Override
                public void onReply(Bundle bundle, Object... objects) {
                    BookShelfSettings.getInstance().onRewardVideoReply();
                }
            });
        }
    }

    /**
     * Implemented by AutoSignCallback; fail covers both network failure and a parse error.
     */
    public interface AutoSignListener {
        void onSuccess(AutoSignResult result);

        void fail();
    }
}
