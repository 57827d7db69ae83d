/*
 * Logs in for a bind-account screen and checks whether the signed-in account is already bound. The
 * constructor makes this presenter the login model's callback and view callback, and registers a
 * receiver for the login-finish action, which onDestroy unregisters. When login finishes, the user
 * name is checked. A bound account gets a toast and is logged out; otherwise a hosting reminder
 * activity is finished with a true result. Most login callbacks only write to the log.
 */
package com.torbedor.iReader.ui.presenter;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.model.LoginBroadReceiver;
import com.torbedor.iReader.account.Login.model.LoginModel;
import com.torbedor.iReader.account.LoginType;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.thirdAuthor.BindAccountFragment;
import com.torbedor.iReader.thirdAuthor.BindAccountReminderActivity;
import com.torbedor.iReader.thirdAuthor.WAuthStatusChecker;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.TipToast;

public class BindAccountPresenter extends FragmentPresenter<BindAccountFragment> implements LoginModel.LoginCallback, LoginModel.LoginViewCallback, LoginBroadReceiver.LoginFinishListener {

    private String TAG = "BindAccountPresenter";

    private LoginModel loginModel;

    private LoginBroadReceiver loginReceiver;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BindAccountPresenter(BindAccountFragment activity) {
        super(activity);
        loginModel = new LoginModel(activity.getActivity());
        loginModel.setLoginCallback(this);
        loginModel.setLoginViewCallback(this);
        loginReceiver = new LoginBroadReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSG_NOTIFIY_LOGIN_FINISH");
        intentFilter.setPriority(3);
        ActionManager.registerBroadcastReceiver(loginReceiver, intentFilter);
    }

    /** The receiver registered on creation goes with the fragment. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionManager.unregisterBroadcastReceiver(loginReceiver);
    }

    @Override
    public void onLoginFinish(boolean finished) {
        LOG.D(TAG, "onLoginFinish success:" + finished);
        // An unfinished login does nothing here. Login errors are shown by onLoginFailed instead.
        if (finished) {
            String userName = Account.getInstance().getUserName();
            WAuthStatusChecker.Companion.check(userName, new WAuthStatusChecker.WAuthStatusCallback() {
                @Override
                public void onWAuthStatus(boolean result) {
                    LOG.D(TAG, "result:" + result);
                    // true is taken to mean the account is already bound. The toast and logout are
                    // posted to the current handler rather than run on the checker's callback
                    // thread.
                    if (result) {
                        // 账号已被绑定，提示后退出当前账号
                        APP.getCurrHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                TipToast.show("此账号已绑定过，请切换账号。");
                                Account.getInstance().logout();
                            }
                        });
                    } else {
                        // Only an unbound account ends the reminder flow with a positive result.
                        notifyReminderActivity();
                    }
                }
            });
        }
    }

    private void notifyReminderActivity() {
        if (getView() != null) {
            FragmentActivity activity = getView().getActivity();
            // Any other host activity is left open.
            if (activity instanceof BindAccountReminderActivity) {
                ((BindAccountReminderActivity) activity).finishWithResult(true);
            }
        }
    }

    public void accountLogin(LoginType loginType, String name, String pwd, String token) {
        LOG.D(TAG, "accountLogin type:" + loginType + " name:" + name);
        // Results come back through this presenter's LoginCallback and LoginViewCallback methods.
        loginModel.login(loginType, name, pwd, token);
    }


    @Override
    public void onLoginSuccess(boolean needSetPwd, boolean isNewPhone) {
        // Success on its own only logs. The bound check runs from onLoginFinish.
        LOG.D(TAG, "onLoginSuccess needSetPwd:" + needSetPwd + " isNewPhone:" + isNewPhone);
    }

    @Override
    public void onFinish(boolean loginSuccess) {
        LOG.D(TAG, "onFinish:" + loginSuccess);
    }

    @Override
    public void onFinishWithoutAnimation(boolean loginSuccess) {
        LOG.D(TAG, "onFinishWithoutAnimation:" + loginSuccess);
    }

    @Override
    public void showProgressDialog(String msg) {
        // Progress requests are only logged; no dialog is shown.
        LOG.D(TAG, "showProgressDialog:" + msg);
    }

    @Override
    public void hideProgressDialog() {
        LOG.D(TAG, "hideProgressDialog");
    }

    @Override
    public void onLoginFailed(int errorCode, String errMsg, String json) {
        LOG.D(TAG, "onLoginFailed errorCode:" + errorCode + " errMsg:" + errMsg + " json:" + json);
        TipToast.show(errMsg);
    }


}
