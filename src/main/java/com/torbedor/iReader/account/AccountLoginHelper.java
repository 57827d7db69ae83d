package com.torbedor.iReader.account;

import android.app.Activity;

import com.torbedor.iReader.tools.LOG;

/**
 * Starts the sign-in screen and runs follow-up work once the user is signed in.
 * <p>
 * The app has no sign-in screen yet (the login forms in account/Login/ui are not built), so a
 * request to sign in is only logged: nothing is shown and the success work does not run.
 */
public class AccountLoginHelper {

    private static final String TAG = "AccountLoginHelper";

    private static void openLoginScreen(Activity activity, LoginLauncher launcher) {
        LOG.E(TAG, "login requested from " + launcher + " (" + activity + "), but the app has no login screen");
    }

    public static void login(LoginLauncher launcher) {
        openLoginScreen(null, launcher);
    }

    public static void login(Activity activity, Runnable onLogin) {
        login(activity, onLogin, null, 0, 0, true, LoginLauncher.Unknow);
    }

    /**
     * Runs onLogin at once when the user is already signed in. Otherwise asks for sign-in; as no
     * sign-in screen can be shown, onCancel runs right away.
     */
    public static void login(Activity activity, Runnable onLogin, Runnable onCancel, int delayMs, int requestCode,
                             boolean animate, LoginLauncher launcher) {
        if (Account.getInstance().isLoggedIn()) {
            if (onLogin != null) {
                onLogin.run();
            }
            return;
        }
        openLoginScreen(activity, launcher);
        if (onCancel != null) {
            onCancel.run();
        }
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
