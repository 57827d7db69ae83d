package com.torbedor.iReader.account.Login.ui;

import com.torbedor.iReader.account.LoginType;

/**
 * A login form's submit: the way of login with the typed account and password (or code).
 */
public interface LoginCallback {

    void onLogin(LoginType loginType, String account, String password);
}
