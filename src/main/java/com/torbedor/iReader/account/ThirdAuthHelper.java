/*
 * Connects third-party authorization to PlatformLoginManager. startAuth asks AppKeyProvider to
 * authorize with one shared listener, and unregisterAuthListener removes that same listener. Only
 * a result of 1 is passed on: the platform string becomes a number, and loginPlatform gets it with
 * the uid, token, expiry and auth code.
 */
package com.torbedor.iReader.account;

import android.content.Context;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.thirdAuthor.AppKeyProvider;
import com.torbedor.iReader.thirdAuthor.AuthAccessToken;
import com.torbedor.iReader.thirdAuthor.ThirdAuthListener;

public class ThirdAuthHelper {

    private ThirdAuthListener authListener = new ThirdAuthListener() {

        @Override
        public void onAuthResult(String authorType, int result, AuthAccessToken accessToken, String msg) {

            handleAuthResult(authorType, result, accessToken, msg);

        }
    };

    private PlatformLoginManager callback;

    public ThirdAuthHelper(PlatformLoginManager callback) {

        this.callback = callback;

    }

    /**
     * "weixin" maps to 2, "vieid" to 4 and any other string to 0, which is still passed on. A null
     * authorType throws here. Results other than 1 are dropped without notice.
     */
    private void handleAuthResult(String authorType, int result, AuthAccessToken accessToken, String msg) {

        int type = 0;
        if (authorType.equals("weixin")) {
            type = 2;
        } else if (authorType.equals("vieid")) {
            type = 4;
        }

        if (result == 1) {
            String uid = accessToken.uid;
            String aToken = accessToken.accessToken;
            // expiresIn is turned into a string, because loginPlatform takes every credential as a
            // string.
            String expires = String.valueOf(accessToken.expiresIn);
            String authCode = accessToken.authCode;

            // The token and auth code are masked in the log; the uid and expiry are logged as they
            // are.
            LOG.I("Author", "authorType:" + authorType + " uid:" + uid + " aToken:***" + " expires:" + expires
                    + " authCode:***");

            if (callback != null) {
                callback.loginPlatform(authorType, type, uid, aToken, expires, authCode);
            }
        }
    }

    public void unregisterAuthListener() {

        AppKeyProvider.unregister(authListener);

    }

    public void startAuth(Context context, String authorType) {

        AppKeyProvider.authorize(context, authorType, authListener);

    }

}
