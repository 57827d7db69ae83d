package com.torbedor.iReader.account.Login.ui;

/**
 * Asks the server to send a login code to a phone number.
 */
public interface CodeSender {

    /**
     * @param mode 0: by SMS, 1: by voice call
     */
    void sendCode(String phone, int mode);
}
