/*
 * Runs one third-party sign-in flow, chosen by the "AuthorType" intent extra, and reports the
 * outcome to AppKeyProvider through onSuccess, onFailure or onCancel, finishing itself each time.
 * The alipay flow completes on a background thread. QQ and Weibo return through onActivityResult,
 * which hands the data to their SDK listeners, and those listeners save the token in
 * AuthTokenStore. Douyin and Weixin only send the request and finish, so their results are handled
 * outside this class. The vieid flow saves a token and binds it through PlatformLoginManager. If
 * binding fails, it opens BindAccountReminderActivity, and that screen's result finally reports
 * success.
 */
package com.torbedor.iReader.thirdAuthor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.wh.auth.WAuthService;
import cn.wh.auth.bean.WParams;

import com.alipay.sdk.app.AuthTask;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.vellelor.xingmei.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.PlatformLoginCallback;
import com.torbedor.iReader.account.PlatformLoginManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.InitTaskManager;
import com.torbedor.iReader.sentry.SentryReporter;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.TipToast;

import alipay.AuthResult;

import executor.BackgroundExecutor;

import io.sentry.SentryLevel;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ZYAuthorActivity extends Activity {
    /**
     * This value selects the flow, serves as the AuthTokenStore key prefix, and is the tag passed
     * back to AppKeyProvider.
     */
    private String authType;
    /**
     * Only the alipay flow reads this value, and that flow fails with a parameter error when it is
     * empty.
     */
    private String authInfo;
    /**
     * Set only by authWeibo. finish() clears it, and onActivityResult stops forwarding to Weibo
     * once it is null.
     */
    private IWBAPI wbApi;
    private IUiListener qqListener;
    private WeiboAuthListener weiboListener = new WeiboAuthListener();
    /**
     * Assigned only in the vieid flow. The bind callback and the reminder result later report this
     * field.
     */
    private AuthAccessToken authToken;
    private final static int REQUEST_CODE_REMINDER = 1001;

    //撤销认证
    private void notifyCancel() {
        // In every notify method, finish() runs before the AppKeyProvider callback, so the
        // activity is already finishing when the listener is told.
        finish();
        AppKeyProvider.onCancel(authType);
    }

    //认证失败
    private void notifyFailure(String msg) {
        finish();
        AppKeyProvider.onFailure(authType, msg);
    }

    //认证成功
    private void notifySuccess(AuthAccessToken authToken) {
        finish();
        // The null check keeps the log line from throwing when a null token is reported.
        LOG.I("Author" , "authorSuccess type:" + (authToken == null ? null : authToken.type));
        AppKeyProvider.onSuccess(authType , authToken);
    }

    private void startAuthByType() {
        if (TextUtils.isEmpty(authType)) {
            finishWithParamError();
            return;
        } else if (authType.equals("alipay")) {
            authAlipay();
            return;
        } else if (authType.equals("qq")) {
            authQq();
            return;
        } else if (authType.equals("weixin")) {
            authWeixin();
            return;
        } else if (authType.equals("weibo")) {
            // The Weibo SDK init group is run here, before authWeibo creates the Weibo API.
            InitTaskManager.getInstance().runGroup("group_id_weibo_sdk_init");
            authWeibo();
            return;
        } else if (authType.equals("douyin")) {
            authDouyin();
            return;
        } else if (authType.equals("vieid")) {
            authVieId();
            return;
        } else {
            finishWithParamError();
            return;
        }
    }

    private void authAlipay() {
        if (TextUtils.isEmpty(authInfo)) {
            finishWithParamError();
            return;
        }

        // The auth call runs on BackgroundExecutor, so notifySuccess and notifyFailure are also
        // called on that background thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(ZYAuthorActivity.this);
                Map<String, String> authResult = authTask.authV2(authInfo , true);
                AuthResult authResultClient = new AuthResult(authResult, true);
                // Both the result status and the result code must equal these fixed strings. Any
                // other combination becomes a failure with an empty message.
                if (TextUtils.equals(authResultClient.getResultStatus(), "9000") && TextUtils.equals(authResultClient.getResultCode(), "200")) {
                    AuthAccessToken authToken = new AuthAccessToken("alipay");
                    authToken.uid = authResultClient.getUserId();
                    // The alipay auth code is stored in the accessToken field, not in authCode.
                    authToken.accessToken = authResultClient.getAuthCode();
                    notifySuccess(authToken);
                } else {
                    notifyFailure("");
                }
            }
        });
    }

    private void authDouyin() {
        // With no network, the user sees a toast and the activity finishes without any
        // AppKeyProvider callback.
        if(Device.getNetType() == -1) {
            APP.showToast("请检查网络连接是否正常");
            finish();
            return;
        }

        String appId = AppKeyProvider.getAppKey(getApplicationContext(), "douyin");
        com.bytedance.sdk.open.douyin.DouYinOpenApiFactory.init(new com.bytedance.sdk.open.douyin.DouYinOpenConfig(appId));
        com.bytedance.sdk.open.douyin.api.DouYinOpenApi api = com.bytedance.sdk.open.douyin.DouYinOpenApiFactory.create(this);

        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info"; //用户授权时必选权限
        request.state = "ZY_iReader"; //用于保持请求和回调的状态，授权请求后原样带回给第三方。

        // For package "a.b", the entry becomes "a.b.douyinapi.DouYinEntryActivity". The response
        // goes to that activity, which is why this one finishes as soon as the request is
        // accepted.
        request.callerLocalEntry = getPackageName() + ".douyinapi.DouYinEntryActivity";
        boolean status = api.authorize(request);
        if (status) {
            finish();
        } else {
            notifyFailure("");
            SentryReporter.report("抖音认证回调异常", SentryLevel.ERROR);
            APP.showToast(R.string.authorize_failure);
        }
    }

    /**
     * The listener is static and holds the activity weakly; once the activity has been collected,
     * every callback returns without effect.
     */
    private static class QqAuthListener implements IUiListener {
        private WeakReference<ZYAuthorActivity> activityRef;
        private String authType;

        public QqAuthListener(ZYAuthorActivity activity, String authType) {
            this.activityRef = new WeakReference<ZYAuthorActivity>(activity);
            this.authType = authType;
        }

        @Nullable
        private ZYAuthorActivity getActivity() {
            if (activityRef != null && activityRef.get() != null) {
                return activityRef.get();
            }
            return null;
        }

        @Override
        public void onCancel() {
            ZYAuthorActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.notifyCancel();
        }

        @Override
        public void onComplete(Object o) {
            ZYAuthorActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // 使用 try-catch 包围解析代码
            try {
                JSONObject jsonObject = (JSONObject) o;
                // A "ret" value other than "0" is reported and rethrown as a JSONException
                // carrying "msg", so the single catch below turns it into a failure.
                if (!"0".equals(jsonObject.getString("ret"))) {
                    SentryReporter.report("腾讯认证回调异常: " + jsonObject.toString(), SentryLevel.ERROR);
                    throw new JSONException(jsonObject.optString("msg", ""));
                }

                String openID = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");

                // A Tencent instance is given the parsed token and openid, and the saved token is
                // then read back from that instance rather than from the JSON.
                Tencent mTencent = Tencent.createInstance(AppKeyProvider.getAppKey(activity.getApplicationContext(), "qq"), activity.getApplicationContext());
                //给SDK填openId
                mTencent.setAccessToken(accessToken, String.valueOf(expires));
                mTencent.setOpenId(openID);

                AuthAccessToken authToken = new AuthAccessToken("qq");
                authToken.uid = mTencent.getOpenId();
                authToken.accessToken = mTencent.getQQToken().getAccessToken();
                authToken.expiresIn = mTencent.getExpiresIn();

                // The token is saved under the activity's authType before success is reported.
                AuthTokenStore.saveToken(activity.getApplicationContext(), authType, authToken);
                activity.notifySuccess(authToken);

            } catch (JSONException e) {
                SentryReporter.report("腾讯认证回调信息解析异常: " + e.getMessage(), SentryLevel.ERROR);
                activity.notifyFailure(e.getMessage());
            }
        }

        @Override
        public void onError(UiError e) {
            ZYAuthorActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // When the error is null, the failure message is null and Sentry receives the shorter
            // text.
            String message = e == null ? null : e.errorMessage;
            String msg = "腾讯认证回调异常: " + message;
            if (e != null) {
                msg = "腾讯认证回调错误: errorCode: " + e.errorCode
                        + " errorMessage: " + e.errorMessage
                        + " errorDetail: " + e.errorDetail;
            }
            SentryReporter.report(msg, SentryLevel.ERROR);
            activity.notifyFailure(message);
        }

        @Override
        public void onWarning(int i) {

        }
    }

    private void authQq() {
        String appId = AppKeyProvider.getAppKey(getApplicationContext(), "qq");
        Tencent mTencent = Tencent.createInstance(appId, getApplicationContext());
        if (mTencent != null) {
            // Results reach qqListener only because onActivityResult passes QQ's request code to
            // Tencent.onActivityResultData. If createInstance returns null, no login starts.
            mTencent.login(this, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", qqListener);
        }
    }

    private void authWeibo() {
        // The key is only logged; createWBAPI receives just the application context.
        String appId = AppKeyProvider.getAppKey(getApplicationContext(), authType);
        LOG.I("Author", "Author Key:" + appId);
        try {
            wbApi = WBAPIFactory.createWBAPI(getApplicationContext());
            boolean isInstall = wbApi.isWBAppInstalled();
            LOG.I("Author", "isInstall:" + isInstall);

            if (!isInstall) {
                TipToast.show(APP.getString(R.string.tip_no_weibo));
                // A missing Weibo app is reported through the generic "Params is Error!" failure.
                finishWithParamError();
                return;
            }

            wbApi.authorize(this, weiboListener);
        } catch (Throwable throwable) {
            LOG.D("Author" , "e:" + throwable.toString());
            LOG.e(throwable);
            notifyFailure(throwable.getMessage());
        }
    }

    private void authVieId() {
        if(Device.getNetType() == -1) {
            APP.showToast("请检查网络连接是否正常");
            finish();
            return;
        }

        // Produces 32 hex characters. The same value is kept as the token's authCode and later
        // sent as the bind "verify" value.
        String serialNum = UUID.randomUUID().toString().replace("-", "");
        WParams params = new WParams("00000154", "0003", serialNum, 0, "");
        WAuthService client = new WAuthService(this, params);
        client.getAuthResult(result -> {
            // The SDK callback is moved onto the UI thread before toasts are shown, the browser is
            // opened or binding starts.
            IreaderApplication.getInstance().runOnUiThread(() -> {
                LOG.D("WAUTH", "auth result:" + result);
                if ("C0412002".equalsIgnoreCase(result.getResultCode())) {
                    String url = "https://cdnrefresh.ctdidcii.cn/w1/WHClient_H5/Install/InstallGuide.html";
                    APP.openURLByBrowser(url);
                    finish();
                } else if ("C0000000".equalsIgnoreCase(result.getResultCode())) {
                    // The uid is the logged-in account's user name, and expiresIn is 0, so binding
                    // sends "0" in its bid slot.
                    authToken = new AuthAccessToken("vieid");
                    authToken.uid = Account.getInstance().getUserName();
                    authToken.accessToken = result.getResultData().getIdCardAuthData();
                    authToken.expiresIn = 0;
                    authToken.authCode = serialNum;
                    AuthTokenStore.saveToken(getApplicationContext(), authType, authToken);
                    // Success is not reported here; it comes from onBindComplete or from the
                    // reminder screen's result.
                    bindAccount(authType, authToken);
                } else {
                    String msg = "国家网络身份认证失败\n" + "请重新登录并认证";
                    APP.showToast(msg);
                    notifyFailure("");
                }
            });

        });
    }

    private void authWeixin() {
        String appId = AppKeyProvider.getAppKey(getApplicationContext(), "weixin");
        IWXAPI weixinApi = WXAPIFactory.createWXAPI(getApplicationContext(), appId);
        boolean canAuth = HttpChannel.isWeixinInstalled(this, weixinApi);
        boolean canIntoAuth = HttpChannel.isWeixinApiSupported(this, weixinApi);
        // The request is sent only when Weixin is both installed and supports the API; otherwise a
        // failure is reported and a toast is shown.
        if (canAuth && canIntoAuth) {
            final SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_message,snsapi_userinfo,snsapi_friend";
            request.state = "ZY_iReader";
            weixinApi.sendReq(request);
            // The activity finishes right after sending, because the Weixin response is not
            // delivered back here.
            finish();
        } else {
            notifyFailure("");
            APP.showToast(R.string.weixin_not_install_or_support);
        }
    }

    /**
     * Used for an empty or unknown type, empty alipay authInfo, and a missing Weibo app, all with
     * the same fixed message.
     */
    private void finishWithParamError() {
        finish();
        AppKeyProvider.onFailure(authType, "Params is Error!");
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing wbApi stops onActivityResult from forwarding later results to Weibo.
        wbApi = null;
    }

    private class WeiboAuthListener implements WbAuthListener {

        @Override
        public void onComplete(final Oauth2AccessToken token) {
            // Only completion is moved to the UI thread; cancel and error call notify directly on
            // the SDK's calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AuthAccessToken authToken = new AuthAccessToken("weibo");
                    authToken.uid = token.getUid();
                    authToken.accessToken = token.getAccessToken();
                    authToken.expiresIn = token.getExpiresTime();
                    AuthTokenStore.saveToken(getApplicationContext(), authType, authToken);
                    notifySuccess(authToken);
                }
            });
        }

        @Override
        public void onCancel() {
            notifyCancel();
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError error) {
            SentryReporter.report("微博认证回调错误: errorCode:" + error.errorCode +
                    " errorMessage: " + error.errorMessage +
                    " errorDetail: " + error.errorDetail, SentryLevel.ERROR);
            notifyFailure(error.errorMessage);
        }
    }

    private void bindAccount(String authType, AuthAccessToken authToken) {
        String openId = authToken.uid;
        String token = authToken.accessToken;
        // expiresIn travels as a string in the bid position, and authCode travels as verify.
        String bid = String.valueOf(authToken.expiresIn);
        String verify = authToken.authCode;
        PlatformLoginManager accountBinder = createAccountBinder();
        accountBinder.fetchUser(authType, 4, openId, token, bid, verify);
    }

    @NonNull
    private PlatformLoginManager createAccountBinder() {
        PlatformLoginManager accountBinder = new PlatformLoginManager();
        accountBinder.setCallback(new PlatformLoginCallback() {
            @Override
            public void onBindStart() {

            }

            @Override
            public void onBindComplete(boolean success, int errorCode, @Nullable String msg) {
                LOG.D("BUND", "onBundComplete:" + success + " errno:" + errorCode + " msg:" + msg);
                // The outcome is moved to the UI thread. Success reports the authToken field;
                // failure opens the bind reminder instead of reporting failure.
                IreaderApplication.getInstance().runOnUiThread(() -> {
                    if (success) {
                        notifySuccess(authToken);
                    } else {
                        startBindReminder();
                    }
                });
            }

            @Override
            public void onVerifyFailed() {
                // A verify failure only shows a toast, and the activity stays open with no
                // AppKeyProvider callback.
                APP.showToast("认证失败，请重新认证");
            }
        });
        return accountBinder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ 登录请求码
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        LOG.D("BindAccountPresenter", "requestCode:" + requestCode + " resultCode:" + resultCode);
        // RESULT_OK and RESULT_CANCELED both report success with the stored vieid token. Other
        // result codes return with no callback, and the return also skips Weibo forwarding.
        if (requestCode == REQUEST_CODE_REMINDER) {
            if (resultCode == Activity.RESULT_OK) {
                notifySuccess(authToken);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //取消
                notifySuccess(authToken);
            }
            return;
        } else {
            // Every other request code, including QQ's, is also offered to the Weibo SDK while
            // wbApi is set.
            if (wbApi != null) {
                wbApi.authorizeCallback(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            authType = intent.getStringExtra("AuthorType");
            authInfo = intent.getStringExtra("authInfo");
        }
        // This rejects both a missing intent and a missing type before any listener is created.
        if (TextUtils.isEmpty(authType)) {
            finishWithParamError();
            return;
        }

        // qqListener must exist before dispatch, because authQq and onActivityResult both pass it
        // to the Tencent SDK.
        qqListener = new QqAuthListener(this, authType);
        startAuthByType();
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void startBindReminder() {
        Intent targetIntent = new Intent(this, BindAccountReminderActivity.class);
        // The result returns to onActivityResult under REQUEST_CODE_REMINDER, and the reminder
        // screen slides up from the bottom.
        startActivityForResult(targetIntent, REQUEST_CODE_REMINDER);
        Util.overridePendingTransition(this, R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

}
