/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.openapi.WBAPIFactory), which cannot be had. There
 * is no Weibo app here: the API says Weibo is not installed, a sign-in is answered with an error,
 * and a share is answered at once with an error to the sharing activity (when it is the share
 * callback): the share did not go out. It never hands out a token.
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public final class WBAPIFactory {

    private static final int ERROR_NOT_INSTALLED = -1;
    private static final String NOT_INSTALLED = "Weibo is not installed";

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public boolean isWBAppInstalled() {
                return false;
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, NOT_INSTALLED, null));
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                if (activity instanceof WbShareCallback) {
                    ((WbShareCallback) activity).onError(new UiError(ERROR_NOT_INSTALLED, NOT_INSTALLED, null));
                }
            }

            @Override
            public boolean doResultIntent(Intent intent, WbShareCallback callback) {
                return false;
            }
        };
    }
}
