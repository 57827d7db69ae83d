package com.torbedor.iReader.account;

import android.text.TextUtils;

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
