package com.torbedor.iReader.account.Login.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.account.LoginType;
import com.torbedor.iReader.app.AppStrings;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.HttpEventCallback;
import com.torbedor.net.HttpRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Logs in with account and password, or with a phone number and the code the server sent to it.
 * A login answer that carries the user is stored as the signed-in account (AccountHelper); the
 * outcome goes to the callbacks on the main thread and out as the local broadcast
 * ACTION_LOGIN_FINISH (extra EXTRA_SUCCESS).
 */
public class LoginModel extends AccountHelper {

    public static final String ACTION_LOGIN_FINISH = "MSG_NOTIFIY_LOGIN_FINISH";
    public static final String EXTRA_SUCCESS = "loginSuccess";

    public static final String PATH_SEND_CODE = "/zyuc/api/login/code";
    public static final String PATH_PHONE_LOGIN = "/zyuc/api/login/phone";
    public static final String PATH_PASSWORD_LOGIN = "/zyuc/api/login/password";

    private static final String TAG = "LoginModel";

    /**
     * Told the outcome of a login.
     */
    public interface LoginCallback {
        void onLoginSuccess(boolean needSetPwd, boolean isNewPhone);

        void onLoginFailed(int errorCode, String errMsg, String json);
    }

    /**
     * The screen that shows the login's progress.
     */
    public interface LoginViewCallback {
        void onFinish(boolean loginSuccess);

        void onFinishWithoutAnimation(boolean loginSuccess);

        void showProgressDialog(String msg);

        void hideProgressDialog();
    }

    /**
     * Told whether the server sent the code.
     */
    public interface CodeCallback {
        void onCodeSent(boolean success, String msg);
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoginCallback loginCallback;
    private LoginViewCallback loginViewCallback;

    public LoginModel(Activity activity) {
        this.activity = activity;
    }

    public void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public void setLoginViewCallback(LoginViewCallback callback) {
        loginViewCallback = callback;
    }

    /**
     * Asks the server to send a login code to phone (mode 0: SMS, 1: voice call).
     */
    public void sendCode(String phone, int mode, final CodeCallback callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put("phone", phone == null ? "" : phone);
        params.put("type", String.valueOf(mode));
        addCommonParams(params);
        new HttpRequest(new HttpEventCallback() {
            @Override
            public void onHttpEvent(int code, Object obj) {
                if (code != 0 && code != 5) {
                    return;
                }
                boolean sent = false;
                String msg = "网络错误，请稍后重试";
                if (code == 5) {
                    try {
                        JSONObject answer = new JSONObject(String.valueOf(obj));
                        sent = answer.optInt("code", -1) == 0;
                        msg = answer.optString("msg", "");
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
                final boolean success = sent;
                final String message = msg;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCodeSent(success, message);
                        }
                    }
                });
            }
        }).post(URL.URL_BASE_PHP + PATH_SEND_CODE, params);
    }

    /**
     * Logs in: TorbedorId with name and password, Phone with the phone number and its code (pwd).
     */
    public void login(LoginType loginType, String name, String pwd, String token) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            failed(-1, loginType == LoginType.Phone ? "请输入手机号和验证码" : "请输入账号和密码", "");
            return;
        }
        reset();
        Map<String, String> params = new ArrayMap<>();
        String path;
        if (loginType == LoginType.Phone) {
            path = PATH_PHONE_LOGIN;
            params.put("phone", name);
            params.put("code", pwd);
        } else {
            path = PATH_PASSWORD_LOGIN;
            params.put("name", name);
            params.put("pwd", pwd);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        addCommonParams(params);
        if (loginViewCallback != null) {
            loginViewCallback.showProgressDialog("正在登录...");
        }
        new HttpRequest(new HttpEventCallback() {
            @Override
            public void onHttpEvent(int code, Object obj) {
                if (code == 0) {
                    failed(-1, AppStrings.LOGIN_FAILED_TIP, "");
                } else if (code == 5) {
                    String json = String.valueOf(obj);
                    if (parseResponse(json)) {
                        succeeded(json);
                    } else {
                        failed(errorCode, TextUtils.isEmpty(errorMessage) ? AppStrings.LOGIN_FAILED_TIP : errorMessage, json);
                    }
                }
            }
        }).post(URL.URL_BASE_PHP + path, params);
    }

    private void succeeded(String json) {
        boolean newPhone = false;
        boolean needSetPwd = false;
        try {
            JSONObject body = new JSONObject(json).optJSONObject("body");
            if (body != null) {
                newPhone = body.optBoolean("is_new", false);
                needSetPwd = body.optBoolean("need_set_pwd", false);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        final boolean isNewPhone = newPhone;
        final boolean setPwd = needSetPwd;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loginViewCallback != null) {
                    loginViewCallback.hideProgressDialog();
                }
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(setPwd, isNewPhone);
                }
                notifyFinish(true);
                if (loginViewCallback != null) {
                    loginViewCallback.onFinish(true);
                }
            }
        });
    }

    private void failed(final int code, final String msg, final String json) {
        LOG.D(TAG, "login failed " + code + " " + msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loginViewCallback != null) {
                    loginViewCallback.hideProgressDialog();
                }
                if (loginCallback != null) {
                    loginCallback.onLoginFailed(code, msg, json);
                }
                notifyFinish(false);
            }
        });
    }

    private void notifyFinish(boolean success) {
        Intent intent = new Intent(ACTION_LOGIN_FINISH);
        intent.putExtra(EXTRA_SUCCESS, success);
        ActionManager.sendBroadcast(intent);
    }

    /**
     * The privacy agreement must be checked before a login.
     */
    public static boolean isPrivacyConfirmRequired() {
        return true;
    }

    public static void onGetCodeClick() {
        BEvent.event("login_get_code");
    }

    /**
     * @param type "0": phone and code, "1": account and password
     */
    public static void onLoginClick(String type) {
        BEvent.event("login_click", type);
    }

    public static void onPrivacyDialogShow(int from) {
        BEvent.event("login_privacy_show", from);
    }

    public static void onPrivacyDialogCancel() {
        BEvent.event("login_privacy_cancel");
    }

    public static void onPrivacyDialogConfirm() {
        BEvent.event("login_privacy_confirm");
    }
}
