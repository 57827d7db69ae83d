/*
 * Singleton that fetches the signed-in user's new-user state, KOC status and VIP reward from the
 * server and handles the results on the main thread. getUserState stores the response body,
 * requests a book store channel refresh and runs the TCL-channel flow. It then saves the raw JSON
 * through SPHelperTemp and broadcasts a change. queryCurrentUserKOCStatus schedules the KOC check
 * on the main-looper handler and repeats it with shrinking delays until the user is a KOC or
 * attempts run out. getVipReward claims only from the stored state, so it acts after getUserState
 * has filled it; setters carry source type, intent and fee data into that flow.
 */
package com.torbedor.iReader.bookLibrary.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.LoginLauncher;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bean.UserStateBean;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.view.widget.dialog.helper.NewUserDialogHelper;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.main.MainTabs;

/**
 * 8.2 新用户帮助类
 * 1 查询新用户状态
 */
@VersionCode(8_02_0_00)
public class NewUserStateHelper {

    public static final String TAG = "TAG_NEW";
    //查询KOC相关字断
    private KocStatus mKocStatus = KocStatus.NONE;
    //查询KOC
    private int mQueryKOCStatus = 0; // 0: 默认 1:表示开始查询koc 2: 查询结束
    /**
     * Body of the last user-state response; null until getUserState gets one and again after
     * resetData, and every reward path checks for null.
     */
    private UserStateBean.UserState mUserState;
    public static final int loginFromNew = 0;
    public static final int noLoginFromNew = 1;
    public static final int noLoginFromOld = 2;
    private boolean mIsLoginSuccess;
    private LoginLauncher launcherByType;
    private boolean mIsLoginSuccessForPay;
    private int mIntentCode;
    private Intent mIntent;

    /**
     * Together with retryCount and mQueryInterval this caps the KOC check at three attempts;
     * retryCount indexes the delay array, so it must stay below the array length of three.
     */
    private final int maxRetries = 3;
    /**
     * Shared by all KOC attempts; it is reset to 0 only when retries run out, so a KOC result
     * leaves it at its current value.
     */
    AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Delays before each KOC attempt: the first scheduled attempt waits 5 s, the second 3 s and
     * the third 2 s.
     */
    private final int[] mQueryInterval = new int[]{5, 3, 2}; // 间隔时间数组，单位为秒
    /**
     * -1 means no pending source; getUserState enters the welfare flow only when this is set, and
     * handleResult sets it back to -1 after each reward response it parses.
     */
    private int mFromType = -1;
    //是否是从活动页面跳转过来的，默认是false
    private boolean isFromActive = false;
    /**
     * Bound to the main looper so that parsing, dialogs and KOC retries posted from request
     * callbacks all run on the UI thread.
     */
    Handler mHandler;
    /**
     * Kept as one instance so removeCallbacks can cancel a first KOC query that is still waiting.
     */
    Runnable firstQueryKOCRunnable;
    private boolean isShowFeeDialog; //是否是付费弹窗
    /**
     * Fee data from setFeeInfo, passed on only when getUserState handles source type 2.
     */
    private int msg = -1;
    private String feeUrl = "";
    private boolean mShowTips;


    /**
     * Called from getUserState only on the TCL channel with a non-null state. A logged-in user who
     * can draw gets the reward claimed automatically as a TCL user, or the TCL old-user dialog as
     * an old user. A logged-in user who cannot draw and is neither new nor old sees a tip, but
     * only when coming from an activity page. A logged-out user gets the new-user dialog with type
     * 3.
     */
    private void dealWithTCLUsers() {
        MainTabFragment.showFloatViewForTab(MainTabs.lastMode);
        if (mUserState.is_login) {//登录
            if (mUserState.is_can_draw) {//可领取
                // getVipReward with drawState 1 shows the new-user success dialog once the claim
                // succeeds.
                if (Util.isTClChannel() && mUserState.is_tcl_user) {//TCL新用户
                    //tcl新用户直接自动领奖
                    getVipReward(1, 3, 0, null,
                            null, 0);
                } else {
                    if (mUserState.is_old_user) {
                        //弹出tcl老用户弹窗
                        NewUserDialogHelper.INSTANCE.showTCLOldUserDialog(APP.getCurrActivity());
                    }
                }
            } else { //不可领取,既非新用户也非老用户时提示
                if (!mUserState.is_new_user && !mUserState.is_old_user) {
                    if (NewUserStateHelper.getInstance().getFromActive()) {
                        NewUserDialogHelper.INSTANCE.showTipView("你是老用户，无法领取新人福利哦");
                        LOG.D(TAG, "doResult: 老用户不满足领取条件 -- ");
                    }
                }
            }
        } else {//没登录,弹窗提醒登录
            NewUserDialogHelper.INSTANCE.showNewUserDialog(APP.getCurrActivity(), 3);
        }
    }


    //单例，不允许其他类新建
    private NewUserStateHelper() {
        // The main looper makes work posted from HTTP callbacks run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static NewUserStateHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class builds the singleton on the first getInstance call; class initialization
     * makes that one-time and thread-safe.
     */
    private static class InstanceHolder {
        private static final NewUserStateHelper INSTANCE = new NewUserStateHelper();
    }

    //2. 查询当前用户是否是KOC
    //接口地址: URL.URL_GET_USER_IS_KOC
    private void queryKOC() {
        // Each attempt builds a new request whose listener either records a KOC result or calls
        // retry; a non-KOC answer counts as a failure, so the check repeats until KOC or the
        // limit.
        try {
            CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
            cachedHttpRequest.prepare();
            cachedHttpRequest.setListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(AbstractHttpRequest httpRequest, int eventType, Object o) {
                    LOG.I(TAG, "queryKOC --- onHttpEvent: eventType: " + eventType + " -- o: " + o);
                    // Event type 0 is taken as a failed request and leads to another attempt.
                    if (eventType == 0) {
                        LOG.E(TAG, " queryKOC is Error");
                        retry();
                    } else if (eventType == 5) {
                        if (o instanceof String) {//JSON格式
                            JSONObject jsonObject = JSON.parseObject((String) o);
                            int code = jsonObject.getIntValue("code");
                            // fastjson's getBooleanValue gives false for a missing body, which
                            // counts as not KOC.
                            boolean isKOC = jsonObject.getBooleanValue("body");
                            if (code == 0) {
                                if (isKOC) {
                                    mKocStatus = KocStatus.IS_KOC;
                                    mQueryKOCStatus = 2;
                                } else {
                                    mKocStatus = KocStatus.IS_NOT_KOC;
                                    //如果不是KOC用户，继续重试
                                    retry();
                                }
                                LOG.I(TAG, "queryKOC -- onSuccess isKOC = " + isKOC);
                            }
                        }
                    }
                }

                private void retry() {
                    // Example: after the first failure the count becomes 1, so the next attempt
                    // waits mQueryInterval[1] = 3 s; after the third failure it becomes 3, which
                    // is not below maxRetries, so the chain stops.
                    if (retryCount.incrementAndGet() < maxRetries) {
                        mHandler.postDelayed(() -> {
                            LOG.D(TAG, "----再次请求KOC---，开始重试 --" + retryCount.get());
                            queryKOC();
                        }, mQueryInterval[retryCount.get()] * 1000L);
                    } else {
                        // Marks the check finished and resets the counter, so a later
                        // queryCurrentUserKOCStatus starts again with the 5 s delay.
                        mQueryKOCStatus = 2;
                        retryCount.set(0);
                        LOG.D(TAG, "---请求KOC次数已到阀值，达到最大重试次数");
                    }
                }
            });
            String url = URL.appendURLParam(URL.URL_GET_USER_IS_KOC);
            cachedHttpRequest.fetch(url);
            LOG.I(TAG, "getCurrentUserIsKOC:" + url);
        } catch (Exception e) {
            LOG.E(TAG, "getCurrentUserIsKOC: " + e);
        }
    }

    //2. 查询当前用户是否是KOC
    //接口地址: URL.URL_GET_USER_IS_KOC
    public void getCurrentUserIsKOC() {
        // Without a user name no request is sent and mKocStatus keeps its value.
        if (TextUtils.isEmpty(PluginRely.getUserName())) {
            LOG.D(TAG, "getCurrentUserIsKOC: 用户名为空，不请求");
            return;
        }
        // Makes a single attempt: unlike queryKOC it records either answer, never retries and does
        // not touch mQueryKOCStatus or retryCount.
        try {
            CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
            cachedHttpRequest.prepare();
            cachedHttpRequest.setListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(AbstractHttpRequest httpRequest, int eventType, Object o) {
                    LOG.I(TAG, "getCurrentUserIsKOC --- onHttpEvent: eventType: " + eventType + " -- o: " + o);
                    if (eventType == 5) {
                        if (o instanceof String) {//JSON格式
                            JSONObject jsonObject = JSON.parseObject((String) o);
                            int code = jsonObject.getIntValue("code");
                            boolean isKOC = jsonObject.getBooleanValue("body");
                            if (code == 0) {
                                mKocStatus = isKOC ? KocStatus.IS_KOC : KocStatus.IS_NOT_KOC;
                                LOG.I(TAG, "getCurrentUserIsKOC -- onSuccess isKOC = " + isKOC);
                            }
                        }
                    }
                }
            });
            String url = URL.appendURLParam(URL.URL_GET_USER_IS_KOC);
            cachedHttpRequest.fetch(url);
            LOG.I(TAG, "getCurrentUserIsKOC:" + url);
        } catch (Exception e) {
            LOG.E(TAG, "getCurrentUserIsKOC: " + e);
        }
    }

    /**
     * True only after a query returned code 0 with a true body; NONE and IS_NOT_KOC both give
     * false.
     */
    public boolean getUserIsKOC() {
        return mKocStatus == KocStatus.IS_KOC;
    }

    // 延迟查询当前用户KOC状态
    public void queryCurrentUserKOCStatus() {
        if (TextUtils.isEmpty(PluginRely.getUserName())) {
            LOG.D(TAG, "queryCurrentUserKOCStatus: 用户名为空，不请求");
            return;
        }
        LOG.D(TAG, "queryCurrentUserKOCStatus: 开始请求");
        // A known KOC needs no further query; this return comes after the user-name check but
        // before mQueryKOCStatus is set to 1.
        if (mKocStatus == KocStatus.IS_KOC) return;
        mQueryKOCStatus = 1;
        if (firstQueryKOCRunnable == null) {
            firstQueryKOCRunnable = NewUserStateHelper.this::queryKOC;
        }
        //移除尚未执行的查询任务
        mHandler.removeCallbacks(firstQueryKOCRunnable);
        // Repeated calls replace a waiting first query instead of stacking them, with the delay
        // taken from the current retry count (5 s when it is 0). Retries posted by retry use their
        // own lambdas and are not removed here.
        mHandler.postDelayed(firstQueryKOCRunnable, mQueryInterval[retryCount.get()] * 1000L);
    }

    //3. 查询新用户状态
    //接口地址：URL.URL_GET_USER_STATE
    @VersionCode(8_02_0_00)
    public void getUserState() {
        // Without a user name no request is sent, so mUserState keeps its earlier value.
        if (TextUtils.isEmpty(PluginRely.getUserName())) {
            LOG.D(TAG, "getUserState: 用户名为空，不请求");
            return;
        }
        try {
            CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
            cachedHttpRequest.prepare();
            cachedHttpRequest.setListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(AbstractHttpRequest httpRequest, int eventType, Object o) {
                    LOG.I(TAG, "getUserState --- onHttpEvent: eventType: " + eventType + " -- o: " + o);
                    // Only event 5 is handled; other events are logged and leave the state
                    // unchanged.
                    if (eventType == 5) {
                        // Parsing and all follow-up run on the UI thread through the main-looper
                        // handler.
                        mHandler.post(() -> {
                            if (o instanceof String) {//JSON格式
                                String result = (String) o;
                                UserStateBean userStateBean = JSON.parseObject(result, UserStateBean.class);
                                if (userStateBean != null) {
                                    // Replaced even when the body is null, which clears any
                                    // earlier state.
                                    mUserState = userStateBean.body;
                                    // The book store refresh comes before any null check, so it
                                    // runs for every response that parses to a bean.
                                    updateBookStoreChannel();
                                    if (Util.isTClChannel() && mUserState != null){
                                        dealWithTCLUsers();
                                    }
                                    LOG.D(TAG, "getUserState -- useState = " + String.valueOf(mUserState));
                                    LOG.D(TAG, "getUserState -- mFromType = " + mFromType);
                                    if (APP.getCurrActivity() != null && mUserState != null) {
                                        // The welfare flow needs a current activity, a logged-in
                                        // user, a recorded source type and approval from
                                        // isCanShowUserWelfareDialog.
                                        if (mUserState.is_login && isCanShowUserWelfareDialog(APP.getCurrActivity()) && mFromType != -1) {
                                            // Source type 2 takes the pay path with the fee data,
                                            // intent, request code and launcher stored earlier by
                                            // the setters.
                                            if (mFromType == 2) {//收费章节付费包月处理
                                                dealWithUserWelfareForPay(mFromType, APP.getCurrActivity(),
                                                        mIsLoginSuccess, msg, feeUrl, mIntent, mIntentCode, launcherByType);

                                            } else {//其他来源处理
                                                dealWithUserWelfare(mIsLoginSuccess, mFromType);
                                            }
                                        }
                                    }
                                    //存储用户状态数据到本地
                                    SPHelperTemp.getInstance().setString(CONSTANT.KEY_USER_STATE, result);
                                    //通知用户状态变化
                                    PluginRely.sendLocalBroadCast(new Intent("ACTION_USER_STATE_CHANGE"));
                                }
                            }
                        });
                    }
                }
            });
            String url = URL.appendURLParam(URL.URL_GET_USER_STATE);
            cachedHttpRequest.fetch(url);
            LOG.I(TAG, "getNewUserState:" + url);
        } catch (Exception e) {
            LOG.E(TAG, "getUserState: " + e);
        }
    }


    /**
     * 领取会员福利
     *
     * @param drawState  0:福利弹窗，1:新用户领取成功弹窗，2:老用户弹窗
     * @param pos        当前位置
     * @param bookId     书籍id
     * @param cpContent  内容
     * @param appIntent  打开页面的intent
     * @param appCode
     */
    @VersionCode(8_02_0_00)
    public void getVipReward(int drawState, int pos, int bookId, String cpContent, Intent appIntent, int appCode) {
        // A claim is sent only for a logged-in user who is new or old, or, on the TCL channel, a
        // TCL user who can draw; otherwise only an error is logged.
        if (mUserState != null && mUserState.is_login && (mUserState.is_new_user || mUserState.is_old_user || (Util.isTClChannel() && mUserState.is_tcl_user && mUserState.is_can_draw))) {// tcl渠道的tcl新用户可领取时也可以领取
            try {
                CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
                cachedHttpRequest.prepare();
                cachedHttpRequest.setListener(new HttpEventListener() {
                    @Override
                    public void onHttpEvent(AbstractHttpRequest httpRequest, int eventType, Object o) {
                        LOG.D(TAG, "getVipReward --- onHttpEvent: eventType: " + eventType + " -- o: " + o);
                        // Non-string payloads and other event types are ignored, so mFromType
                        // stays set.
                        if (eventType == 5 && o instanceof String) {
                            mHandler.post(() -> handleResult((String) o));
                        }
                    }

                    private void handleResult(String o) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(o);
                            int code = jsonObject.getIntValue("code");
                            // A missing body skips all dialogs but still resets mFromType below.
                            JSONObject body = jsonObject.getJSONObject("body");
                            if (body != null) {
                                // type and timestamp must both be present; if either is missing
                                // the unboxing throws, the catch logs it, and mFromType is not
                                // reset.
                                boolean type = body.getBoolean("type");
                                long timestamp = body.getLong("timestamp");
                                if (code == 0) {
                                    // Only a successful claim refreshes channels and VIP info,
                                    // hides the float view and shows the dialog chosen by
                                    // drawState; a drawState outside 0 to 2 shows none but still
                                    // sends message 8800002.
                                    if (type) {//领取成功
                                        //领取成功刷新频道
                                        ChannelManager.getInstance().refresh();
                                        //刷新VIP开通状态
                                        FreeControl.getInstance().fetchUserInfo();
                                        NewUserDialogHelper.INSTANCE.hideFloatView();
                                        LOG.D(TAG, "getVipReward --(弹福利弹窗---) drawState = " + drawState);
                                        switch (drawState) {
                                            case 0:
                                                //展示用户福利弹窗
                                                NewUserDialogHelper.INSTANCE.showUserWelfareDialog(APP.getCurrActivity(), pos, bookId, cpContent, appIntent, appCode, launcherByType);
                                                break;
                                            case 1:
                                                //新用户福利领取成功弹窗
                                                NewUserDialogHelper.INSTANCE.showNewUserGetSuccessDialog(APP.getCurrActivity(), timestamp, pos, bookId, cpContent, appIntent, appCode, launcherByType);
                                                break;
                                            case 2:
                                                //老用户弹窗
                                                NewUserDialogHelper.INSTANCE.showOldUserDialog(APP.getCurrActivity(), timestamp, pos, bookId, cpContent, appIntent, appCode, launcherByType);
                                                break;
                                        }
                                        APP.getCurrHandler().sendEmptyMessage(8800002);
                                    }
                                }
                            }

                            //reset fromType
                            mFromType = -1;
                        } catch (Exception e) {
                            LOG.E(TAG, "parseRewardResult: " + e);
                        }
                    }


                });
                Map<String, String> cParams = new HashMap<>();
                cParams.put("usr", PluginRely.getUserName());
                // TCL users take precedence: is_tcl_user gives "3", otherwise is_new_user gives
                // "1", otherwise "2"; for example a user flagged both TCL and new is sent as 3.
                cParams.put("type", mUserState != null && mUserState.is_tcl_user ? "3" : (mUserState != null && mUserState.is_new_user ? "1" : "2"));
                String postParam = Util.getUrledParamStr(cParams, "");
                String url = URL.appendURLParam(URL.URL_GET_VIP_REWARD);
                LOG.I(TAG, "getVipReward: url: " + url + " -- postData: " + postParam);
                // Sent as a POST with the user name and type form-encoded and converted to UTF-8
                // bytes.
                cachedHttpRequest.requestPost(URL.appendURLParamNoSign(url), postParam.getBytes("UTF-8"), 2, 1);
            } catch (Exception e) {
                LOG.E(TAG, "getVipReward: " + e);
            }
        } else {
            LOG.E(TAG, "getVipReward: 不满足领奖条件: " + mUserState);
        }
    }


    // 获取用户状态信息，包括登录和用户可领不
    @VersionCode(8_02_0_00)
    public UserStateBean.UserState getUserStateBean() {
        // Null until a user-state response with a body arrives, and again after resetData.
        return this.mUserState;
    }

    public boolean  isCanShowDialog() {
        return false;
    }

    //处理收费后续非付费逻辑
    public void dealWithUserWelfare(boolean isLoginSuccess, int fromType) {
    }

    //处理收费后续付费包月逻辑
    public void dealWithUserWelfareForPay(int fromType, Context context, boolean isLoginSuccess, int msg, String resultUrl, Intent appIntent, int appCode, LoginLauncher launcherByType) {

    }

    // 判断是否能显示用户福利弹窗
    public boolean isCanShowUserWelfareDialog(Context context) {
        return false;
    }

    public boolean isCanBackShowDialog(Context context) {
        return false;
    }

    /**
     * Read by dealWithTCLUsers to decide whether to show the old-user tip; nothing in this class
     * resets it.
     */
    public void setFromActive(boolean fromActive) {
        isFromActive = fromActive;
    }

    public boolean getFromActive() {
        return isFromActive;
    }

    /**
     * msgContent is stored as the fee URL handed to the pay path.
     */
    public void setFeeInfo(int msg, String msgContent) {
        this.msg = msg;
        this.feeUrl = msgContent;
    }

    public void setIsShowFeeDialog(boolean isShowFeeDialog) {
        this.isShowFeeDialog = isShowFeeDialog;
    }

    public boolean getIsShowFeeDialog() {
        return this.isShowFeeDialog;
    }

    /**
     * dialog显示的次数
     */
    public void setDialogShowCount() {
        // Each call increments a stored counter that starts from 0 when the key is absent, so the
        // first call writes 1.
        String show_times_key = "sp_key_vip_dialog_show_times";
        int showCount = SPHelperTemp.getInstance().getInt(show_times_key, 0);
        SPHelperTemp.getInstance().setInt(show_times_key, ++showCount);
    }

    /**
     * Must be set before getUserState for the welfare flow to run; -1 turns it off.
     */
    public void setFromType(int type) {
        this.mFromType = type;
    }

    /**
     * setIntentInfo also writes mIntent, so whichever of the two is called later wins.
     */
    public void setLauncherByType(Intent appIntent, LoginLauncher launcherByType) {
        mIntent = appIntent;
        this.launcherByType = launcherByType;
    }


    // 重置数据bean
    public void resetData() {
        // After this, getVipReward refuses to claim and getUserStateBean returns null until
        // getUserState fills the state again.
        mUserState = null;
    }

    public void setIntentInfo(Intent appIntent, int appCode) {
        this.mIntent = appIntent;
        this.mIntentCode = appCode;
    }

    public void updateBookStoreChannel() {
        // Asks the app handler to refresh the book store channels, passing the bookstore
        // ChannelManager's preference index as the position to select.
        Message msg = APP.getCurrHandler().obtainMessage();
        msg.what = 91004333;
        Bundle bundle = new Bundle();
        bundle.putBoolean("bookStoreNeedUpdateChannel",true);
        int preferenceIndex = ChannelManager.getInstance("bookstore").getPreferenceIndex();
        LOG.D(TAG, "updateBookStoreChannel: 跳转的index: " + preferenceIndex);
        bundle.putInt("bookStoreSelectedPosition",preferenceIndex);
        msg.obj = bundle;
        APP.sendMessage(msg);
    }
}
