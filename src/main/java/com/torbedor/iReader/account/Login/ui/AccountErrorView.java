package com.torbedor.iReader.account.Login.ui;

/**
 * A login form that can show that its input was not accepted.
 */
public interface AccountErrorView {

    void onInvalidInput();
}
