/*
 * Runs SMS-based login. startSmsLogin resets state, makes a fresh unique id, chooses the SMS
 * channel and text by SIM type (with stored settings and built-in defaults) and sends the SMS.
 * Once sending succeeds, a SmsLoginThread polls the server with that same id, at least 3 s apart.
 * Polling goes on until the server accepts, gives a non-retry error, the network fails, 15 s pass
 * or the login is cancelled. Success reaches the callback through the handler's message; failures
 * call onLoginFailed directly, which sets the cancelled flag so that no further polls go out.
 */
package com.torbedor.iReader.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.AppStrings;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.SmsHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.HttpEventCallback;
import com.torbedor.net.HttpRequest;

import java.util.Map;
import java.util.UUID;

public class SmsLoginManager extends AccountHelper {

    /// 短信登录成功消息
    private static final int MSG_SUCCESS = 100;

    /// 短信登录失败消息
    private static final int MSG_FAILED = 200;

    /// 短信登录需要等待重新登录的错误码
    private static final int ERR_RETRY_CODE = 30016;

    /// 发送短信的本地错误
    public static final int ERR_SMS_FAILED = -1;

    /// 登录超时停止的提示码
    public static final int ERR_TIMEOUT = -2;

    /// 网络错误
    public static final int ERR_NETWORK = -3;

    /// 取消
    public static final int ERR_CANCELLED = -4;

    /// 默认短信发送通道
    private static final String DEFAULT_CHANNEL = "12114";

    /// 发送短信的默认内容格式
    private static final String SMS_CONTENT_FORMAT = "阅读#REG:%s";

    /// 当前的请求
    private HttpRequest httpTask;

    /// 当前登录的回调接口
    private SmsLoginCallback callback;

    /// 用于接收处理结果消息
    private Handler handler;

    /// 如果短信登录被取消掉,则不再发送短信登录的请求
    private boolean cancelled = false;

    /// 上一次发出登录请求的时间
    private long lastRequestTime;

    /// 接口参数的KEY定义
    class ParamKeys {
        static final String KEY_VER = "ver";
        static final String KEY_IS_BINDME = "is_bindme";
        static final String KEY_USER_NAME = "user_name";
        static final String KEY_VERSION_ID = "version_id";
        static final String KEY_CHANNEL_ID = "channel_id";
        static final String KEY_DEVICE = "device";
        static final String KEY_IMEI = "imei";
        static final String KEY_UNIQUE_ID = "unique_id";
    }

    /**
     * The no-argument Handler binds to the Looper of the thread calling startSmsLogin, so
     * MSG_SUCCESS is handled on that thread. A new handler is made for each login attempt.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 登录失败
                    case MSG_FAILED:
                        onLoginFailed(msg.arg1);
                        break;
                    // 登录成功
                    case MSG_SUCCESS:
                        onLoginSuccess();
                        break;
                }
            }
        };
    }

    /// 本次短信登录的唯一标识
    private String uniqueId;

    /**
     * run() sends only the first request. Later polls are started from inside httpListener, so
     * their throttling sleep runs on the thread that delivers the HTTP event.
     */
    private class SmsLoginThread extends Thread {

        // 登录超时时间,15s
        private static final int TIMEOUT_MS = 15 * 1000;

        // 两次请求的最小间隔,3s
        private static final int MIN_INTERVAL_MS = 3 * 1000;

        /**
         * Zero means the clock has not started; the first isTimedOut call records the start time.
         */
        private long startTimeMs = 0;

        /// 短信发送登录请求的HttpRequest回调
        private HttpEventCallback httpListener = new HttpEventCallback() {

            @Override
            public void onHttpEvent(int code, Object obj) {

                // Event code 0 sends another poll while active; code 11 fails with ERR_NETWORK;
                // code 5 passes the response text in obj. When not active, codes 0 and 5 report
                // ERR_CANCELLED, and code 11 does nothing.
                switch (code) {
                case 0:
                    if (isActive()) {
                        requestLogin();
                    } else {
                        onLoginFailed(ERR_CANCELLED);
                    }
                    break;

                case 11:
                    if (isActive()) {
                        onLoginFailed(ERR_NETWORK);
                    }
                    break;

                case 5:
                    if (isActive()) {
                        // 解析服务器返回是否登录成功
                        if (parseResponse((String) obj)) {
                            handler.sendEmptyMessage(MSG_SUCCESS);
                        } else {
                            // 短信登录需要重新等待的错误码
                            if (getOuter().errorCode == ERR_RETRY_CODE) {
                                requestLogin();
                            } else {
                                // 服务器判断错误
                                onLoginFailed(getOuter().errorCode);
                            }
                        }
                    } else {
                        onLoginFailed(ERR_CANCELLED);
                    }
                    break;
                }
            }

        };

        /**
         * Calls onLoginFailed itself when time is up. Example: the first call at t=0 starts the
         * clock; a call at t=16000 gives 16000 > 15000, so it reports ERR_TIMEOUT and returns
         * true.
         */
        private boolean isTimedOut() {
            if (startTimeMs == 0) {
                startTimeMs = System.currentTimeMillis();
                return false;
            }

            if (System.currentTimeMillis() - startTimeMs > TIMEOUT_MS) {
                onLoginFailed(ERR_TIMEOUT);
                return true;
            }
            return false;
        }

        private void requestLogin() {

            // 如果直接取消,则不再继续
            if (SmsLoginManager.this.cancelled) {
                return;
            }

            // 轮询是否超时
            if (isTimedOut()) {
                return;
            }

            try {
                // Sleeps out the rest of the 3 s gap. Example: last request at 1000 and now 2200
                // gives 1200, so the thread sleeps 1800. An interval of 0 or less skips the sleep.
                long interval = System.currentTimeMillis() - lastRequestTime;
                if (interval < MIN_INTERVAL_MS && interval > 0L) {
                    long realInterval = MIN_INTERVAL_MS - interval;
                    Thread.sleep(realInterval);

                    LOG.I("LOGIN", "sleep " + realInterval);
                }
            } catch (InterruptedException e) {
                LOG.e(e);
            }
            // Stamped after any sleep, so the next interval is measured from when this request
            // actually went out.
            lastRequestTime = System.currentTimeMillis();

            // 重新生成参数,应使用原来的unique_id
            Map<String, String> params = buildParams();

            httpTask = new HttpRequest(httpListener);
            LOG.log2File(URL.URL_ACCOUNT_SMS_LOGIN, params);
            httpTask.post(URL.appendURLParamNoSign(URL.URL_ACCOUNT_SMS_LOGIN), params);
        }

        @Override
        public void run() {
            super.run();
            requestLogin();
        }

        final SmsLoginManager getOuter() {
            return SmsLoginManager.this;
        }
    }

    /**
     * Sets the cancelled flag first so that any poll already in progress stops. A toast appears
     * for every reason except ERR_CANCELLED and 0: the default tip when errorMessage is empty, or
     * else errorMessage followed by the extra tip. errorMessage is then cleared so that a later
     * failure does not repeat it. The callback gets a failure for every reason, including a
     * cancel.
     */
    private void onLoginFailed(int reason) {
        cancel();
        if (reason != ERR_CANCELLED && reason != 0) {
            String msg = TextUtils.isEmpty(this.errorMessage) ? AppStrings.LOGIN_FAILED_TIP : this.errorMessage
                    + APP.getString(R.string.login_fail_tip);
            APP.showToast(msg);
            this.errorMessage = "";
        }

        handler.removeMessages(MSG_FAILED);

        if (callback != null) {
            callback.onResult(false, null, reason, "", null, false, false);
        }

    }

    /**
     * Runs on the handler's thread via MSG_SUCCESS, and passes to the callback the userId, nick
     * and avatar that AccountHelper holds.
     */
    private void onLoginSuccess() {

        APP.showToast(AppStrings.LOGIN_SUCCESS_TIP);
        handler.removeMessages(MSG_FAILED);

        if (callback != null && callback != null) {
            callback.onResult(true, null, 0, "", this.userId, this.nick, this.avatar);
        }
    }

    /**
     * Rebuilt for each poll from current device and account values, with addCommonParams adding
     * the shared fields last.
     */
    private Map<String, String> buildParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(ParamKeys.KEY_VER, "1.0");
        params.put(ParamKeys.KEY_CHANNEL_ID, Device.CHANNEL_ID);
        params.put(ParamKeys.KEY_VERSION_ID, Device.APP_UPDATE_VERSION);
        params.put(ParamKeys.KEY_IMEI, DeviceInfor.getIMEI());
        params.put(ParamKeys.KEY_DEVICE, DeviceInfor.mModelNumber);
        params.put(ParamKeys.KEY_USER_NAME, Account.getInstance().getUserName());
        params.put(ParamKeys.KEY_UNIQUE_ID, uniqueId);
        params.put(ParamKeys.KEY_IS_BINDME, "1");
        params.put("encrypt_method", "1");
        addCommonParams(params);
        return params;
    }

    private String generateUniqueId() {
        return UUID.randomUUID().toString();
    }

    public void setCallback(SmsLoginCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * The flag is cleared first so that an earlier cancel or failure does not block this attempt.
     * The handler is created before the SMS is sent so that it exists when the poll thread posts
     * success.
     */
    public void startSmsLogin() {
        cancelled = false;

        resetState();

        initHandler();

        uniqueId = generateUniqueId();

        // 通知开始登录
        if (callback != null) {
            callback.onStart();
        }

        // SIM types are compared as strings "0", "1" and "3"; any other value, like an empty one,
        // uses the unknown keys.
        String cmccSupportedSim = String.valueOf(0);
        String ucSupportedSim = String.valueOf(1);
        String ctSupportedSim = String.valueOf(3);

        // 获取sim卡类型
        String simType = DeviceInfor.getSimType();

        String smsContent = null;
        String channel = null;
        String channelKey = null;
        String smsFormat = null;
        if (!TextUtils.isEmpty(simType)) {
            if (ucSupportedSim.equals(simType)) {
                channelKey = "login_sms_channel_unicom"; // 中国联通短信发送渠道keyString
                smsFormat = "login_sms_format_unicom";// 中国联通短信内容keyString
            } else if (ctSupportedSim.equals(simType)) {
                channelKey = "login_sms_channel_telecom";// 中国电信短信发送渠道keyString
                smsFormat = "login_sms_format_telecom";//中国电信短信内容keyString
            } else if (cmccSupportedSim.equals(simType)) {
                channelKey = "login_sms_channel_cmcc"; // 中国移动短信发送渠道
                smsFormat = "login_sms_format_cmcc"; //中国移动短信内容keyString
            } else {
                // 未识别类型
                channelKey = "login_sms_channel_unknow";
                smsFormat = "login_sms_format_unknow";
            }
        } else {
            channelKey = "login_sms_channel_unknow";
            smsFormat = "login_sms_format_unknow";
        }

        try {
            // Stored values override the defaults per SIM type. When the stored format is
            // malformed, String.format throws; the catch then sets the content to null, so the
            // default format is used below. A format without %s comes back unchanged, since extra
            // arguments are ignored.
            smsContent = SPHelper.getInstance().getString(smsFormat, SMS_CONTENT_FORMAT);
            channel = SPHelper.getInstance().getString(channelKey, DEFAULT_CHANNEL);

            smsContent = String.format(smsContent, uniqueId);
        } catch (Exception e) {
            // 读取或格式化失败时使用默认内容
            smsContent = null;
        }

        // A stored but empty channel also falls back to the default.
        if (TextUtils.isEmpty(channel)) {
            channel = DEFAULT_CHANNEL;
        }

        if (TextUtils.isEmpty(smsContent)) {
            smsContent = String.format(SMS_CONTENT_FORMAT, uniqueId);
        }

        LOG.E("LOG", "channel:" + channel + ",content:" + smsContent);

        // A result of 0 fails with ERR_SMS_FAILED only when a callback is set; a result of 1
        // starts polling. The final Runnable also ends the login with ERR_SMS_FAILED.
        SmsHelper.sendSms(channel, smsContent, new SmsHelper.OnSendListener() {
            @Override
            public void onSendResult(int which, Object obj) {
                // 0: 登录失败; 1: 开始循环向服务器请求登录,直到成功、超时或失败
                if (which == 0 && callback != null) {
                    onLoginFailed(ERR_SMS_FAILED);
                } else if (which == 1) {
                    // 开始登录线程
                    new SmsLoginThread().start();
                }
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                onLoginFailed(ERR_SMS_FAILED);
            }
        });
    }
}
