package com.torbedor.iReader.account;

import android.text.TextUtils;
import android.util.Base64;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.security.JNISecurity;

/**
 * The account of this device, as stored in SPHelper by the sign-in flow. Nothing is stored on a
 * fresh install, so there is no account and nobody is logged in until real sign-in data is
 * written under these keys.
 */
public class Account implements LoginStateProvider {

    public static final String KEY_USER_NAME = "account_user_name";
    public static final String KEY_USER_ID = "account_user_id";
    public static final String KEY_SESSION_ID = "account_session_id";
    public static final String KEY_SESSION_EXPIRE = "account_session_expire";
    /**
     * 0 (or absent) for a visitor account registered for the device; any other value is the way
     * the user signed in (phone, platform).
     */
    public static final String KEY_LOGIN_TYPE = "account_login_type";
    public static final String KEY_ZYEID = "account_zyeid";
    public static final String KEY_OLD_USER = "account_old_user";
    public static final String KEY_UID_PREFIX = "account_uid_";

    private static final Account instance = new Account();

    private Account() {
    }

    public static Account getInstance() {
        return instance;
    }

    private static String get(String key) {
        return SPHelper.getInstance().getString(key, "");
    }

    /**
     * The stored user name, "" when there is no account.
     */
    public String getUserName() {
        return get(KEY_USER_NAME);
    }

    public String getAccountId() {
        return getUserName();
    }

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public String getSessionId() {
        return get(KEY_SESSION_ID);
    }

    public String getZysid() {
        return getSessionId();
    }

    public String getZyeid() {
        return get(KEY_ZYEID);
    }

    public void setZyeid(String zyeid) {
        SPHelper.getInstance().setString(KEY_ZYEID, zyeid == null ? "" : zyeid);
    }

    /**
     * The user id this account has for a partner app, "" when none is stored.
     */
    public String getUidByAppId(String appId) {
        return get(KEY_UID_PREFIX + appId);
    }

    public boolean hasAccount() {
        return !TextUtils.isEmpty(getUserName());
    }

    public boolean hasLoginInfo() {
        return hasAccount() && !TextUtils.isEmpty(getSessionId());
    }

    /**
     * The session is present and has not expired (an expiry of 0 means none was given).
     */
    public boolean isTokenValid() {
        if (!hasLoginInfo()) {
            return false;
        }
        long expire = SPHelper.getInstance().getLong(KEY_SESSION_EXPIRE, 0);
        return expire == 0 || expire > System.currentTimeMillis();
    }

    public boolean isLoginValid() {
        return isTokenValid();
    }

    /**
     * Signed in as a real user, not only the device's visitor account.
     */
    @Override
    public boolean isLoggedIn() {
        return hasLoginInfo() && SPHelper.getInstance().getInt(KEY_LOGIN_TYPE, 0) != 0;
    }

    public boolean isVisitor() {
        return !isLoggedIn();
    }

    /**
     * The server marked this account as one that existed before this install.
     */
    public boolean isOldUser() {
        return hasAccount() && SPHelper.getInstance().getBoolean(KEY_OLD_USER, false);
    }

    /**
     * Signature of a request's sorted parameter string, with the app's signing key; "" when it
     * cannot be computed.
     */
    public String getSign(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            return Base64.encodeToString(JNISecurity.c(JNISecurity.b.SHICHANG, plain.getBytes()), Base64.NO_WRAP);
        } catch (Throwable e) {
            LOG.e(e);
            return "";
        }
    }

    /**
     * Drops the sign-in data, telling the account-change callbacks before and after.
     */
    @Override
    public void logout() {
        String oldUserName = getUserName();
        AccountChangeNotifier.getInstance().notifyBeforeAccountChange(oldUserName, "");
        SPHelper sp = SPHelper.getInstance();
        sp.setString(KEY_USER_NAME, "");
        sp.setString(KEY_USER_ID, "");
        sp.setString(KEY_SESSION_ID, "");
        sp.setLong(KEY_SESSION_EXPIRE, 0);
        sp.setInt(KEY_LOGIN_TYPE, 0);
        sp.setBoolean(KEY_OLD_USER, false);
        AccountChangeNotifier.getInstance().notifyAfterAccountChange(oldUserName, "");
    }

    public void addAccountChangeCallback(IAccountChangeCallback callback) {
        AccountChangeNotifier.getInstance().addCallback(callback);
    }

    public void removeAccountChangeCallback(IAccountChangeCallback callback) {
        AccountChangeNotifier.getInstance().removeCallback(callback);
    }
}
