package com.torbedor.iReader.account;

import com.torbedor.iReader.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A token that tells a partner app who is signed in here: the user, the app and package it is
 * for and when, signed with the account signature (Account.getSign) of those fields sorted by
 * name. Null without an account.
 */
public class TokenSigner {

    public String signToken(String appId, String packageName, String packageSign) {
        Account account = Account.getInstance();
        if (!account.hasAccount()) {
            return null;
        }
        SortedMap<String, String> fields = new TreeMap<>();
        fields.put("user_name", account.getUserName());
        fields.put("app_id", appId == null ? "" : appId);
        fields.put("package_name", packageName == null ? "" : packageName);
        fields.put("package_hash", packageSign == null ? "" : packageSign);
        fields.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = account.getSign(Util.getSortedParamStr(fields));
        try {
            JSONObject token = new JSONObject();
            for (String key : fields.keySet()) {
                token.put(key, fields.get(key));
            }
            token.put("sign", sign);
            return token.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
