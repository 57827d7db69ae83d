/*
 * Handles the HTTP response to a recommendation request for TouFangManager. On event code 5 it
 * parses the JSON reply and passes the first entry of body.list, or the string NULL, to
 * manager.onRecommendResult. A nonzero code can instead schedule a RetryRunnable, which later
 * calls manager.requestRecommend again with this callback's key and retry flag.
 */
package com.vellelor.iReader.ui.activity.toufang;

import android.text.TextUtils;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐信息的请求回调
 */
class RecommendCallback implements HttpEventListener {

    /**
     * Package-private so RetryRunnable can read the manager, key and retry flag and repeat the
     * same request.
     */
    final TouFangManager manager;
    final boolean retry;
    final String key;

    RecommendCallback(TouFangManager manager, boolean retry, String key) {
        this.manager = manager;
        this.retry = retry;
        this.key = key;
    }

    @Override
    public void onHttpEvent(AbstractHttpRequest event, int eventCode, Object param) {
        // Cleared for every event code before the switch, so failure events reset it too, not just
        // code 5.
        TouFangManager.isRequesting = false;
        switch (eventCode) {
            case 5: {
                try {
                    String result = (String) param;

                    JSONObject resultObj = new JSONObject(result);

                    LOG.D("RECOMMEND_BOOK", "视频信息：" + result);

                    // getInt throws when code is missing or not numeric; the catch below only
                    // logs, so no result is reported and no retry is scheduled.
                    int code = resultObj.getInt("code");
                    if (code == 0) {
                        JSONObject bodyObj = resultObj.optJSONObject("body");
                        // If body or body.list is missing, nothing is reported to the manager and
                        // no retry is scheduled.
                        if (bodyObj != null) {

                            JSONArray jsonArray = bodyObj.optJSONArray("list");
                            if (jsonArray != null) {
                                int arrayLen = jsonArray.length();
                                if (arrayLen > 0) {
                                    // Only index 0 is read; for example, a list of three ids
                                    // reports just the first one.
                                    String videoId = jsonArray.getString(0);
                                    //允许videoId为空
                                    if (TextUtils.isEmpty(videoId)) {
                                        videoId = "NULL";
                                    }
                                    manager.onRecommendResult(videoId);
                                } else {
                                    //服务器返回空视频列表
                                    manager.onRecommendResult("NULL");
                                }
                            }
                        }
                    } else {
                        //返回非正确状态

                        if (manager.attemptCount <= 4 && retry) {
                            LOG.D("TouFang.Manager", "响应失败 code -> 53100");
                            manager.retryCount++;
                            // Schedules a RetryRunnable holding this callback, delayed by 5 * 1000
                            // = 5000 ms. The repeat therefore reuses this key and retry flag.
                            IreaderApplication.e().d().postDelayed(new RetryRunnable(this), 5 * 1000);
                        }

                    }
                } catch (Exception ex) {
                    // Invalid JSON, a non-String param and a missing code key all end here and are
                    // only logged.
                    LOG.E("TouFang.Manager", ex.getLocalizedMessage());
                }
                break;
            }
            default:
                break;
        }
    }
}
