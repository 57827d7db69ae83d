/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth.Tencent), which cannot be had. There is no QQ
 * app here: login() answers the listener with an error ("QQ is not installed") and never with a
 * token, so no QQ sign-in can succeed through it; a share is answered with the same error. The
 * token setters only keep what they are given.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    public static final int ERROR_NOT_INSTALLED = -6;

    private final QQToken token = new QQToken();
    private String openId;
    private long expiresIn;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
        }
        return ERROR_NOT_INSTALLED;
    }

    /**
     * There is no QQ app to share to: the listener hears the error at once.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareToQQ(activity, params, listener);
    }

    /**
     * No QQ login activity ever ran, so there is no result to hand on.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
        try {
            this.expiresIn = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            this.expiresIn = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
