package com.torbedor.iReader.account.Login.ui;

/**
 * Taps on a login form's privacy row.
 */
public interface PrivacyListener {

    void onPrivacyCheckChanged();

    void onUseAgreementClick();

    void onPrivacyPolicyClick();
}
