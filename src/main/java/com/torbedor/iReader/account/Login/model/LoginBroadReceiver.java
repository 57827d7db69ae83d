package com.torbedor.iReader.account.Login.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the login-finish broadcast (LoginModel.ACTION_LOGIN_FINISH) to a listener.
 */
public class LoginBroadReceiver extends BroadcastReceiver {

    public interface LoginFinishListener {
        void onLoginFinish(boolean finished);
    }

    private final LoginFinishListener listener;

    public LoginBroadReceiver(LoginFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && intent != null && LoginModel.ACTION_LOGIN_FINISH.equals(intent.getAction())) {
            listener.onLoginFinish(intent.getBooleanExtra(LoginModel.EXTRA_SUCCESS, false));
        }
    }
}
