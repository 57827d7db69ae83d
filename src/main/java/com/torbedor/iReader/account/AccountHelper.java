package com.torbedor.iReader.account;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Adds the account fields and the request signature to the parameters of a server request.
 */
public class AccountHelper {

    public static final String PARAM_USER_NAME = "usr";
    public static final String PARAM_SESSION_ID = "zysid";
    public static final String PARAM_ZYEID = "zyeid";
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_SIGN = "sign";

    /** The user name of the last login answer, "" until one succeeded. */
    protected String mUserName = "";
    /** The server's error code of the last answer, 0 when it succeeded. */
    protected int mErrorno;
    protected int errorCode;
    protected String errorMessage = "";
    protected String userId;
    protected String nick;
    protected String avatar;
    private boolean running;

    /**
     * Forgets the last answer and marks a new request as under way.
     */
    protected void reset() {
        mUserName = "";
        mErrorno = 0;
        errorCode = 0;
        errorMessage = "";
        userId = null;
        nick = null;
        avatar = null;
        running = true;
    }

    protected void resetState() {
        reset();
    }

    protected boolean isRunning() {
        return running;
    }

    protected boolean isActive() {
        return running;
    }

    /**
     * Reads a login answer {"code":0,"msg":"","body":{"user_name","user_id","nick","avatar",
     * "zysid","expire","login_type"}}. On code 0 with a user name the account is stored as the
     * signed-in one (the account-change callbacks are told) and true is returned; otherwise the
     * code and message are kept in errorCode/mErrorno/errorMessage.
     */
    protected boolean parseResponse(String response) {
        running = false;
        try {
            JSONObject answer = new JSONObject(response == null ? "" : response);
            errorCode = answer.optInt("code", -1);
            mErrorno = errorCode;
            errorMessage = answer.optString("msg", "");
            JSONObject body = answer.optJSONObject("body");
            if (errorCode != 0 || body == null || TextUtils.isEmpty(body.optString("user_name"))) {
                if (errorCode == 0) {
                    errorCode = -1;
                    mErrorno = -1;
                }
                return false;
            }
            mUserName = body.optString("user_name");
            userId = body.optString("user_id", "");
            nick = body.optString("nick", "");
            avatar = body.optString("avatar", "");
            saveAccount(body);
            return true;
        } catch (Exception e) {
            LOG.e(e);
            errorCode = -1;
            mErrorno = -1;
            return false;
        }
    }

    private void saveAccount(JSONObject body) {
        String oldUserName = Account.getInstance().getUserName();
        AccountChangeNotifier.getInstance().notifyBeforeAccountChange(oldUserName, mUserName);
        SPHelper sp = SPHelper.getInstance();
        sp.setString(Account.KEY_USER_NAME, mUserName);
        sp.setString(Account.KEY_USER_ID, userId);
        sp.setString(Account.KEY_SESSION_ID, body.optString("zysid", ""));
        sp.setLong(Account.KEY_SESSION_EXPIRE, body.optLong("expire", 0));
        sp.setInt(Account.KEY_LOGIN_TYPE, body.optInt("login_type", 0));
        AccountChangeNotifier.getInstance().notifyAfterAccountChange(oldUserName, mUserName);
    }

    /**
     * Adds usr (unless given), zysid and zyeid when the account has them, a timestamp (unless
     * given), then signs everything.
     */
    public static void appendAccountParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        Account account = Account.getInstance();
        if (TextUtils.isEmpty(params.get(PARAM_USER_NAME))) {
            params.put(PARAM_USER_NAME, account.getUserName());
        }
        if (!TextUtils.isEmpty(account.getSessionId())) {
            params.put(PARAM_SESSION_ID, account.getSessionId());
        }
        if (!TextUtils.isEmpty(account.getZyeid())) {
            params.put(PARAM_ZYEID, account.getZyeid());
        }
        addSignParam(params);
    }

    public static void addAccountParams(Map<String, String> params) {
        appendAccountParams(params);
    }

    public static void addCommonParams(Map<String, String> params) {
        appendAccountParams(params);
    }

    public static void appendCommonParams(Map<String, String> params) {
        appendAccountParams(params);
    }

    public static void appendParams(Map<String, String> params) {
        appendAccountParams(params);
    }

    public static void addRequestParams(Map<String, String> params) {
        appendAccountParams(params);
    }

    public static void fillParams(Map<String, String> params) {
        appendAccountParams(params);
    }

    /**
     * Adds a timestamp (unless given) and sign, the account signature of the other parameters
     * sorted by name as "k1=v1&k2=v2".
     */
    public static void addSignParam(Map<String, String> params) {
        if (params == null) {
            return;
        }
        if (TextUtils.isEmpty(params.get(PARAM_TIMESTAMP))) {
            params.put(PARAM_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        }
        params.remove(PARAM_SIGN);
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        params.put(PARAM_SIGN, Account.getInstance().getSign(plain.toString()));
    }
}
