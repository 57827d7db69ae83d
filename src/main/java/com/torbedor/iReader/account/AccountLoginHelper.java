package com.torbedor.iReader.account;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.torbedor.iReader.account.Login.model.LoginModel;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.idea.ActionManager;

/**
 * Starts the sign-in screen (LoginActivity, extra "LauncherBy") and runs follow-up work once the
 * user is signed in: onLogin when a login succeeds (the forms' ACTION_LOGIN_FINISH broadcast) or
 * the screen closes signed in (a platform login), onCancel when it closes signed out.
 */
public class AccountLoginHelper {

    private static void openLoginScreen(Activity activity, LoginLauncher launcher) {
        openLoginScreen(activity, launcher, null, null);
    }

    private static void openLoginScreen(Activity activity, LoginLauncher launcher, Runnable onLogin, Runnable onCancel) {
        Context from = activity != null ? activity : APP.getCurrActivity();
        if (from == null) {
            from = APP.getAppContext();
        }
        Intent intent = new Intent(from, LoginActivity.class);
        intent.putExtra("LauncherBy", launcher);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (onLogin != null || onCancel != null) {
            new LoginWatcher(onLogin, onCancel).register();
        }
        from.startActivity(intent);
    }

    /**
     * Follows one login screen until the user signs in or leaves it.
     */
    private static class LoginWatcher extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {
        private final Runnable onLogin;
        private final Runnable onCancel;
        private Activity screen;
        private boolean done;

        LoginWatcher(Runnable onLogin, Runnable onCancel) {
            this.onLogin = onLogin;
            this.onCancel = onCancel;
        }

        void register() {
            ((Application) APP.getAppContext()).registerActivityLifecycleCallbacks(this);
            ActionManager.registerBroadcastReceiver(this, new IntentFilter(LoginModel.ACTION_LOGIN_FINISH));
        }

        private void finish(boolean loggedIn) {
            if (done) {
                return;
            }
            done = true;
            ((Application) APP.getAppContext()).unregisterActivityLifecycleCallbacks(this);
            ActionManager.unregisterBroadcastReceiver(this);
            Runnable next = loggedIn ? onLogin : onCancel;
            if (next != null) {
                next.run();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(LoginModel.EXTRA_SUCCESS, false)) {
                finish(true);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (screen == null && activity instanceof LoginActivity) {
                screen = activity;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == screen && activity.isFinishing()) {
                finish(Account.getInstance().isLoggedIn());
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == screen) {
                finish(Account.getInstance().isLoggedIn());
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    public static void login(LoginLauncher launcher) {
        openLoginScreen(null, launcher);
    }

    public static void login(Activity activity, Runnable onLogin) {
        login(activity, onLogin, null, 0, 0, true, LoginLauncher.Unknow);
    }

    /**
     * Runs onLogin at once when the user is already signed in. Otherwise opens the sign-in screen:
     * onLogin runs once the user signs in there, onCancel when the user leaves it signed out.
     */
    public static void login(Activity activity, Runnable onLogin, Runnable onCancel, int delayMs, int requestCode,
                             boolean animate, LoginLauncher launcher) {
        if (Account.getInstance().isLoggedIn()) {
            if (onLogin != null) {
                onLogin.run();
            }
            return;
        }
        openLoginScreen(activity, launcher, onLogin, onCancel);
    }

    public static void loginThenRun(Activity activity, Runnable onLogin, int delayMs, int requestCode, boolean animate,
                                    LoginLauncher launcher) {
        login(activity, onLogin, null, delayMs, requestCode, animate, launcher);
    }

    public static void runWithLogin(Activity activity, Runnable onLogin) {
        login(activity, onLogin);
    }

    public static void loginFromActivity(Activity activity) {
        openLoginScreen(activity, LoginLauncher.Unknow);
    }

    public static void startLogin(Activity activity) {
        openLoginScreen(activity, LoginLauncher.Unknow);
    }

    /**
     * The server rejected the session: drop it and ask for sign-in again.
     */
    public static void handleAccountAbnormal(Activity activity) {
        Account.getInstance().logout();
        startLogin(activity);
    }
}
