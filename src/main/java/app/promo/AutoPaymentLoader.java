/*
 * Requests auto-payment data from the server for an action and sends each response to the
 * presenter on the UI thread. requestPayment builds the query parameters; for "sign" and "change"
 * these include the prices at the presenter's current focus indices. It then sends the request
 * through PluginRely with both a network listener and a cache listener. Both listeners pass the
 * response text to handleAction, which picks a parser for "close", "change", "sign" or "info". The
 * parsers also start login flows when the server returns login error codes. Every posted UI
 * callback checks the presenter for null before using it.
 */
package app.promo;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.account.AccountLoginHelper;
import com.torbedor.iReader.account.LoginLauncher;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.thirdAuthor.AppKeyProvider;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.presenter.AutoPaymentPresenter;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：欠费免密功能请求数据
 */
public class AutoPaymentLoader {

    /**
     * Response code meaning login is required. parseInfo, handleChange and parseCommand each react
     * by opening login from the presenter's activity when the view is attached.
     */
    private static final int ERROR_CODE_LOGIN = 50000;
    /**
     * Response code for which parseCommand sets the presenter's pending-action flag and starts
     * login with LoginLauncher.Unknow.
     */
    private static final int ERROR_CODE_UNKNOWN = 50020;

    /**
     * Receives all results and supplies the current AutoPaymentInfo for sign and change requests.
     * It may be null, so every posted callback checks it.
     */
    private AutoPaymentPresenter view;

    public AutoPaymentLoader(AutoPaymentPresenter view) {
        this.view = view;
    }

    //将存储的金额数据转换成金额等级实体类
    private AutoPaymentInfo.AmountLevel parseAmount(JSONObject jsonObject) {
        // Returns null only for a null object. Missing keys become optString's empty string and
        // optInt's 0, so focusIndex defaults to the first list entry.
        AutoPaymentInfo.AmountLevel model = null;
        if (jsonObject != null) {
            model = new AutoPaymentInfo.AmountLevel();
            model.title = jsonObject.optString("title");
            model.unit = jsonObject.optString("unit");
            model.focusIndex = jsonObject.optInt("focusIndex");
            JSONArray array = jsonObject.optJSONArray("list");
            // list stays null when the array is missing or empty, and requestPayment checks for
            // that before reading a price. Entries that are not objects are skipped, so for
            // [object, 5, object] the list holds two items and the second one came from array
            // index 2.
            if (array != null && array.length() > 0) {
                model.list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject1 = array.optJSONObject(i);
                    if (jsonObject1 != null) {
                        AutoPaymentInfo.PriceItem item = new AutoPaymentInfo.PriceItem();
                        item.price = jsonObject1.optString("price");
                        item.sendText = jsonObject1.optString("sendText");
                        model.list.add(item);
                    }
                }
            }
        }
        return model;
    }

    //将存储的数据转换实体类
    private AutoPaymentInfo parseInfo(String json) {
        // Returns an AutoPaymentInfo only for code 0 with a body object. Any other code, a missing
        // body, empty text or unparsable JSON gives null.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optInt returns 0 when "code" is missing, so a reply with only a body counts as
                // success.
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    JSONObject body = jsonObject.optJSONObject("body");
                    if (body != null) {
                        AutoPaymentInfo info = new AutoPaymentInfo();
                        JSONObject tips = body.optJSONObject("tips");
                        if (tips != null) {
                            info.tips = new AutoPaymentInfo.Tips();
                            info.tips.text = tips.optString("text");
                            info.tips.url = tips.optString("url");
                        }
                        // optBoolean gives false when signStatus is missing.
                        info.signStatus = body.optBoolean("signStatus");
                        // Either level stays null when its key is missing; the server keys are
                        // underAmountLevel and amountInfo.
                        JSONObject underAmountLevel = body.optJSONObject("underAmountLevel");
                        if (underAmountLevel != null) {
                            info.underAmount = parseAmount(underAmountLevel);
                        }
                        JSONObject amount = body.optJSONObject("amountInfo");
                        if (amount != null) {
                            info.amount = parseAmount(amount);
                        }
                        return info;
                    }
                } else if (code == ERROR_CODE_LOGIN) { //需要登录
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null && view.isViewAttached()) {
                                view.getView().showLoading(false);
                                AccountLoginHelper.loginFromActivity(view.getView().getActivity());
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //判断码返回的是否为0
    private boolean isSignSuccess(String json) {
        // True only when the text parses as JSON and its code is 0. A missing code also reads as
        // 0.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("code");
                return code == 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //处理改变
    private boolean handleChange(final String json) {
        // True only for code 0. Other codes run their side effects here and return false, so
        // handleAction sends no change result.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    return true;
                } else if (code == 30010) {
                    final String msg = jsonObject.optString("msg");
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            APP.showToast(msg);
                            if (view != null) {
                                requestPayment("info", true);
                            }
                        }
                    });

                } else if (code == ERROR_CODE_LOGIN) { //需要登录
                    // Unlike parseInfo, this login branch does not change the loading view.
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null && view.isViewAttached()) {
                                AccountLoginHelper.loginFromActivity(view.getView().getActivity());
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //按动作分发处理返回数据
    private synchronized boolean handleAction(String action, final String json) {
        // Synchronized on the loader, so cache and network deliveries are parsed one at a time.
        // Parsing runs on the calling thread, and only the results are posted to the UI thread.
        switch (action) {
            case "close":
                // close always reports to the presenter, passing false for empty, unparsable or
                // non-zero replies.
                final boolean closeResult = isSignSuccess(json);
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onCloseResult(closeResult);
                        }
                    }
                });
                break;
            case "change":
                // change posts only on success; failure side effects have already run inside
                // handleChange.
                if (handleChange(json)) {
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.onChangeResult(true);
                            }
                        }
                    });

                }
                break;
            case "sign":
                // sign sends the command object's JSON text to presenter.runCommand. A null
                // command means nothing is posted.
                final String command = parseCommand(json);
                if (command != null) {
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.runCommand(command);
                            }
                        }
                    });
                }
                break;
            case "info":
                // info posts only a non-null result, and the UI runnable then shows the data on an
                // attached view.
                final AutoPaymentInfo info = parseInfo(json);
                if (info != null) {
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                if (info != null && view.isViewAttached()) {
                                    view.getView().showLoading(true);
                                    view.showPaymentInfo(info);
                                } else {
                                    if (view.isViewAttached()) {
                                        view.getView().showLoading(false);
                                    }
                                }
                            }
                        }
                    });

                }
                break;
            default:
                break;
        }
        // The return value is ignored by both listeners.
        return false;
    }

    //解析签约指令
    private String parseCommand(String json) {
        // For code 0, returns body.command re-serialised as a string. Every other outcome returns
        // null, after any login side effect.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    JSONObject body = jsonObject.optJSONObject("body");
                    if (body != null) {
                        JSONObject command = body.optJSONObject("command");
                        if (command != null) {
                            return command.toString();
                        }
                    }
                } else if (code == ERROR_CODE_UNKNOWN) {
                    // Sets hasPendingAction before calling login. Unlike the login code path, this
                    // one does not require the view to be attached.
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.hasPendingAction = true;
                                AccountLoginHelper.login(LoginLauncher.Unknow);
                            }
                        }
                    });

                } else if (code == ERROR_CODE_LOGIN) { //需要登录
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null && view.isViewAttached()) {
                                AccountLoginHelper.loginFromActivity(view.getView().getActivity());
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * @param action         请求动作，为空时不请求
     * @param isShowProgress 是否显示加载框
     */
    public void requestPayment(final String action, boolean isShowProgress) {
        // A null or empty action sends nothing and shows no dialog.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (isShowProgress) {
            // The dialog is hidden by whichever listener or cache callback runs first; each of
            // them calls hideProgressDialog.
            APP.showProgressDialog("\u6b63\u5728\u52a0\u8f7d\u2026");
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("usr", Account.getInstance().getUserName());
        params.put("act", action);
        // For sign and change, the price of the focused entry in each level is sent as
        // underYbAmount and signAmount. For example, focusIndex 1 with prices "10" and "20" sends
        // "20". A parameter is left out when the presenter, its info, the level or the level's
        // list is null.
        switch (action) {
            case "sign"://签约
            case "change": { //修改
                if (view != null && view.getPaymentInfo() != null) {
                    if (view.getPaymentInfo().underAmount != null && view.getPaymentInfo().underAmount.list != null) {
                        params.put("underYbAmount", view.getPaymentInfo().underAmount.list.get(view.getPaymentInfo().underAmount.focusIndex).price);
                    }
                    if (view.getPaymentInfo().amount != null && view.getPaymentInfo().amount.list != null) {
                        params.put("signAmount", view.getPaymentInfo().amount.list.get(view.getPaymentInfo().amount.focusIndex).price);
                    }
                }

            }
            break;
        }
        // Account parameters are added after usr and act. sign also gets an app id from
        // AppKeyProvider.
        AccountHelper.appendAccountParams(params);
        if (TextUtils.equals(action, "sign")) {
            params.put("weixinId", AppKeyProvider.getAppId(APP.getAppContext(), "weixin"));
        }

        // Every event hides the progress dialog first. Event 5 passes a String body to
        // handleAction. Events -1 and 0 only turn off the loading view, and only for the info
        // action.
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int eventId, Object obj, Object... parames) {
                APP.hideProgressDialog();
                switch (eventId) {
                    case -1:
                    case 0:
                        if (TextUtils.equals("info", action)) {
                            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null && view.isViewAttached()) {
                                        view.getView().showLoading(false);
                                    }
                                }
                            });
                        }
                        break;
                    case 5:
                        if (obj != null && obj instanceof String) {
                            handleAction(action, (String) obj);
                        }
                        break;
                }
            }
        };

        // Non-empty cached text goes through handleAction exactly like a network body. The method
        // always returns false.
        PluginRely.IPluginHttpCacheListener cacheListener = new PluginRely.IPluginHttpCacheListener() {
            @Override
            public <T> boolean isCacheAvailable(String cache, Object... parames) {
                APP.hideProgressDialog();
                if (!TextUtils.isEmpty(cache)) {
                    handleAction(action, cache);
                }
                return false;
            }
        };
        // The action, user and account parameters are encoded onto URL_AUTO_PAYMENT and requested
        // as a GET.
        String url = URL.URL_AUTO_PAYMENT + Util.getUrledParamStr(params);
        PluginRely.getUrlString(false, url, listener, cacheListener);
    }
}
