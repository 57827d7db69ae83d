package com.torbedor.iReader.account;

/**
 * Progress and result of a platform login or account bind (PlatformLoginManager). The manager
 * reports through onLoginStart/onLoginFinish/onLoginCancel; a binder that only listens to the
 * bind steps gets them as onBindStart/onBindComplete (a cancel completes the bind unsuccessfully).
 */
public interface PlatformLoginCallback {

    void onBindStart();

    void onBindComplete(boolean success, int errorCode, String msg);

    void onVerifyFailed();

    default void onLoginStart() {
        onBindStart();
    }

    default void onLoginFinish(boolean success, int errorCode, String userName) {
        onBindComplete(success, errorCode, userName);
    }

    default void onLoginCancel() {
        onBindComplete(false, -1, null);
    }
}
