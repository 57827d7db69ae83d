package com.torbedor.iReader.account;

/**
 * Progress and result of an SMS login (SmsLoginManager).
 */
public interface SmsLoginCallback {

    void onStart();

    /**
     * @param success   the server confirmed the login
     * @param userName  not given by the SMS login (null)
     * @param errorCode 0, or the server's / SmsLoginManager.ERR_* code
     * @param msg       "" (a server message is shown as a toast)
     * @param userId    the user id on success, else null
     * @param nick      the nick on success, else false
     * @param avatar    the avatar on success, else false
     */
    void onResult(boolean success, String userName, int errorCode, String msg, String userId, Object nick,
            Object avatar);
}
