/*
 * Sends the free-mode get and set requests over HttpChannel and turns replies into FreeModeInfo
 * for the FreeFetcher callbacks. Each call builds a parameter map with the user name and common
 * account parameters and appends it to the endpoint URL. Event 0 shows a network-error toast, a
 * reply with code 0 is parsed from its "body" object, and any other code or a JSON error goes to
 * the failure callback.
 */
package com.torbedor.iReader.free;

import android.text.TextUtils;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.HttpChannel;
import com.torbedor.net.HttpEventListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeNetworkRequester {

    void requestLoadFree(final FreeFetcher.LoadFreeCallback callback) {
        // With no user name nothing is sent, and the callback is never called.
        if (TextUtils.isEmpty(Account.getInstance().getUserName())) {
            return;
        }
        final HttpChannel httpChannel = new HttpChannel();
        Map<String, String> map = new HashMap<>();
        map.put("usr", Account.getInstance().getUserName());
        AccountHelper.appendCommonParams(map);
        httpChannel.setListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(AbstractHttpRequest request, int what, Object arg) {
                // Event 0 only shows the toast and logs, without calling onLoadFail; events other
                // than 0 and 5 are ignored.
                if(what == 0) {
                    APP.showToast(APP.getString(R.string.pay_result_fail_net_error));
                    if (arg instanceof String) {
                        String errorStr = (String) arg;
                        LOG.E("http error", errorStr);
                    }
                } else if (what == 5) {
                    String result = (String) arg;
                    LOG.I("GZGZ", "get_free --> " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing code reads as -1 and is handled as a failure.
                        int code = jsonObject.optInt("code", -1);
                        if (code == 0) {
                            JSONObject body = jsonObject.optJSONObject("body");
                            // A missing body still yields a FreeModeInfo with default values,
                            // reported as success.
                            FreeModeInfo freeinfo = FreeModeInfo.parseFreeInfo(body);
                            if (callback != null) {
                                callback.onLoadSuccess(freeinfo);
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoadFail();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onLoadFail();
                        }
                    }
                }
            }
        });
        try {
            // The URL is the endpoint with common URL parameters added, then "&" and the encoded
            // map.
            LOG.I("GZGZ", "get_free " + URL.appendURLParam(URL.URL_FREE_GET) + "&" + Util.getUrledParamStr(map));
            httpChannel.fetch(URL.appendURLParam(URL.URL_FREE_GET) + "&" + Util.getUrledParamStr(map));
        } catch (Exception ex) {
            // A thrown exception is only logged; no callback is invoked.
            LOG.E("FreeFetcher", "requestGetFree exception" + ex.getMessage());
        }
    }

    void requestSetFree(int status, final FreeFetcher.SetFreeCallback callback) {
        // Unlike requestLoadFree, the user name is not checked before sending.
        final HttpChannel httpChannel = new HttpChannel();
        Map<String, String> map = new HashMap<>();
        map.put("usr", Account.getInstance().getUserName());
        map.put("status", String.valueOf(status));
        AccountHelper.appendCommonParams(map);
        httpChannel.setListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(AbstractHttpRequest request, int what, Object arg) {
                if (what == 0) {
                    APP.showToast(APP.getString(R.string.pay_result_fail_net_error));
                    if (arg instanceof String) {
                        String errorStr = (String) arg;
                        LOG.E("http error", errorStr);
                    }
                } else if (what == 5) {
                    String result = (String) arg;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code", -1);
                        // The server message is forwarded to onFail, where FreeModeManager shows
                        // it as a toast when it is non-empty.
                        String msg = jsonObject.optString("msg", "");
                        if (code == 0) {
                            JSONObject body = jsonObject.optJSONObject("body");
                            FreeModeInfo freeinfo = FreeModeInfo.parseFreeInfo(body);
                            if (callback != null) {
                                callback.onSuccess(freeinfo);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            // A parse error reports an empty message, so no toast follows.
                            callback.onFail("");
                        }
                    }
                }
            }
        });
        try {
            LOG.I("GZGZ", "set_free " + URL.appendURLParam(URL.URL_FREE_SET) + "&" + Util.getUrledParamStr(map));
            httpChannel.fetch(URL.appendURLParam(URL.URL_FREE_SET) + "&" + Util.getUrledParamStr(map));
        } catch (Exception ex) {
            LOG.E("FreeFetcher", "requestSetFree exception" + ex.getMessage());
        }
    }
}
