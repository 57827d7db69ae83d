/*
 * Asks the server for the new-user promotion result and hands it to a PromoteCallback, updating
 * shared state on the TouFangManager singleton along the way. requestPromote builds a URL from the
 * account parameters, attaches a listener and then fetches, so all later work happens in the
 * listener. Each response is first read with org.json to check its code and the body's extension
 * source. The body text is then parsed by fastjson into PromoteResult when the source is "bk", or
 * into PopExtensionInfo otherwise. The user name is cleared on every response and set again only
 * on a complete "bk" result, and the paths that end in onSuccess leave the loading view alone.
 */
package com.vellelor.iReader.ui.activity.toufang;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.NetworkUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PromoteRequest {

    /**
     * For "bk" results the type is the literal "bk" and the result is the re-serialized detail;
     * for any other source both values come from PopExtensionInfo. onFailed carries no reason.
     */
    public interface PromoteCallback {
        void onSuccess(String type, String result);

        void onFailed();
    }

    /**
     * When bkOnly is true, a response whose source is not "bk" stops right after onNonBookPromote.
     * callback may be null, and every use checks for that.
     */
    public void requestPromote(final PromoteCallback callback, final boolean bkOnly) {
        // With no network the loading view is hidden and the method returns without calling either
        // callback method, so the caller gets no result at all.
        if (NetworkUtil.isNetworkInvalid()) {
            TouFangManager.getInstance().hideLoading();
            return;
        }
        CachedHttpRequest request = new CachedHttpRequest();
        Map<String, String> params = new HashMap<>();
        // The account parameters go into this map, and the map is URL-encoded into the query
        // string when the URL is built below.
        AccountHelper.appendAccountParams(params);
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest netRequest, int event, Object param) {
                // Only events 0 and 5 are handled; any other event is ignored.
                switch (event) {
                    // 请求出错
                    case 0:
                        // The user name is cleared here so that a failed request leaves no name
                        // from an earlier response.
                        TouFangManager.getInstance().setUserName("");
                        if (param instanceof String) {
                            LOG.E(TouFangLoadingFragment.TAG, "http error" + param);
                        }
                        if (callback != null) {
                            callback.onFailed();
                        }
                        TouFangManager.getInstance().hideLoading();
                        break;
                    // 收到数据
                    case 5:
                        String result = (String) param;
                        String resultMsg = "";
                        // It is reset on every data response, and only the complete "bk" path
                        // below sets it again.
                        TouFangManager.getInstance().setUserName("");
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // The default of -1 makes a response with no code count as a failure,
                            // the same as any non-zero code.
                            int code = jsonObject.optInt("code", -1);
                            resultMsg = jsonObject.optString("msg", "");
                            // 请求成功
                            if (code == 0) {
                                // The body is read twice: the text form is kept for fastjson to
                                // bind into typed classes, and the object form is used to look at
                                // extension.source. For an object value, org.json's optString
                                // returns its JSON text.
                                String body = jsonObject.optString("body");
                                JSONObject bodyObject = jsonObject.optJSONObject("body");
                                if (bodyObject != null) {
                                    JSONObject extension = bodyObject.optJSONObject("extension");
                                    if (extension != null) {
                                        String source = extension.optString("source");
                                        // 有数据
                                        if (!TextUtils.isEmpty(source)) {
                                            // This is an exact, case-sensitive match, and it is
                                            // null-safe because the literal is the receiver.
                                            if ("bk".equals(source)) {
                                                PromoteResult promoteResult = JSON.parseObject(body, PromoteResult.class);
                                                // The parsed result is handed to the manager even
                                                // when it is null.
                                                TouFangManager.getInstance().setPromoteResult(promoteResult);
                                                // 处理非当前书投放
                                                if (promoteResult != null && promoteResult.getExtension() != null && promoteResult.getExtension().getChannelId() != null
                                                        && !TouFangManager.getInstance().isValidBook(promoteResult.getExtension().getChannelId())) {
                                                    // A channel id that isValidBook rejects ends
                                                    // handling here. No callback fires and only the
                                                    // loading view is hidden, but the result stored
                                                    // above is kept.
                                                    TouFangManager.getInstance().hideLoading();
                                                    return;
                                                }
                                                if (callback != null) {
                                                    // Extension and detail must both be present. A "bk"
                                                    // body without a detail ends in onFailed, and this
                                                    // path does not hide the loading view.
                                                    if (promoteResult != null && promoteResult.getExtension() != null && promoteResult.getExtension().getDetail() != null) {
                                                        // user_name is read from the org.json extension
                                                        // because PromoteResult declares no such field.
                                                        String userName = extension.optString("user_name", "");
                                                        TouFangManager.getInstance().setUserName(userName);
                                                        LOG.D(TouFangLoadingFragment.TAG, "归因接口返回用户I号信息 ==== 投放用户ID：" + userName + "  当前用户I号：" + Account.getInstance().getUserName());
                                                        // The detail is serialized again, so the string
                                                        // holds only the fields declared in PromoteDetail
                                                        // and its nested classes.
                                                        callback.onSuccess("bk", JSON.toJSONString(promoteResult.getExtension().getDetail()));
                                                    } else {
                                                        callback.onFailed();
                                                    }
                                                }
                                            } else {
                                                // This runs for every non-"bk" source, before bkOnly
                                                // is checked.
                                                TouFangManager.getInstance().onNonBookPromote();
                                                // 只投放书
                                                if (bkOnly) {
                                                    // The break leaves the switch, so neither callback
                                                    // method runs and the loading view is not hidden
                                                    // here.
                                                    break;
                                                }
                                                PopExtensionInfo popExtensionInfo = JSON.parseObject(body, PopExtensionInfo.class);
                                                if (callback != null) {
                                                    // Source must also be non-null because it becomes
                                                    // the type argument, which is any string other than
                                                    // "bk".
                                                    if (popExtensionInfo != null && popExtensionInfo.getExtension() != null && popExtensionInfo.getExtension().getDetail() != null && popExtensionInfo.getExtension().getSource() != null) {
                                                        callback.onSuccess(popExtensionInfo.getExtension().getSource(), popExtensionInfo.getExtension().getDetail());
                                                    } else {
                                                        callback.onFailed();
                                                    }
                                                }
                                            }
                                        } else {
                                            // An extension with an empty source hides the loading
                                            // view without calling the callback, and so do the two
                                            // branches below for a missing extension or body.
                                            TouFangManager.getInstance().hideLoading();
                                        }
                                    } else {
                                        TouFangManager.getInstance().hideLoading();
                                    }
                                } else {
                                    TouFangManager.getInstance().hideLoading();
                                }
                            } else {
                                // A non-zero code is logged with the server's msg when there is
                                // one, and then reported through onFailed.
                                TouFangManager.getInstance().hideLoading();
                                LOG.E(TouFangLoadingFragment.TAG, "requestPreferenceCategory exception" + (!TextUtils.isEmpty(resultMsg) ? resultMsg : ""));
                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        } catch (Exception e) {
                            // This also catches exceptions thrown from inside callback.onSuccess,
                            // because the callback runs within the try; onFailed then follows the
                            // success call.
                            TouFangManager.getInstance().hideLoading();
                            LOG.E(TouFangLoadingFragment.TAG, "requestPreferenceCategory exception" + e.getMessage());
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                        break;
                }
            }
        });
        try {
            // The URL is the promote base plus the encoded account parameters, and
            // URL.appendURLParam then adds its own parameters.
            String url = URL.appendURLParam(URL.URL_NEW_USER_PROMOTE + Util.getUrledParamStr(params));
            LOG.I(TouFangLoadingFragment.TAG,"请求 " + url);
            // The listener is set before fetch, so every event from this request reaches it.
            request.fetch(url);
        } catch (Exception e) {
            // If building or starting the request throws, onFailed is called but the loading view
            // is not hidden on this path.
            if (callback != null) {
                callback.onFailed();
            }
            LOG.E(TouFangLoadingFragment.TAG, "requestPreferenceCategory exception" + e.getMessage());
        }
    }
}
