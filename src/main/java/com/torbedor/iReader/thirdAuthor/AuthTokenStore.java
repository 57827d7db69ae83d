/*
 * Persists tokens for each login type in a single SharedPreferences file, prefixing every key with
 * the type and "_" so that entries for different types stay apart. saveToken writes uid, access
 * token and expiry, and loadToken reads the same three back. clearToken blanks the entries for one
 * type, and clearAll wipes the whole file. isTokenValid decides validity from the uid alone, so a
 * cleared or never-saved entry loads as invalid. The context argument is only null-checked; every
 * method reads or writes through the application context.
 */
package com.torbedor.iReader.thirdAuthor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

class AuthTokenStore {

    private static final String PREFS_NAME = "ThirdAuthorAndroidKeeper";
    private static final String KEY_UID = "ThirdAuthorAndroidKeeperUid";
    private static final String KEY_OPEN_ID = "ThirdAuthorAndroidKeeperOpenId";
    private static final String KEY_ACCESS_TOKEN = "ThirdAuthorAndroidKeeperAccessToken";
    private static final String KEY_EXPIRES_IN = "ThirdAuthorAndroidKeeperExpiresIn";

    /**
     * commit() writes synchronously, and the lint annotation silences the warning that would
     * suggest apply().
     */
    @SuppressLint("ApplySharedPref")
    protected static void clearAll(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences pref = APP.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }
    @SuppressLint("ApplySharedPref")
    protected static void clearToken(Context context, String type) {
        if (context == null) {
            return;
        }

        SharedPreferences pref = APP.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // For type "qq", this key becomes "qq_ThirdAuthorAndroidKeeperUid". Blanking the uid is
        // what makes isTokenValid reject the entry afterwards.
        editor.putString(type + "_" + KEY_UID, "");
        editor.putString(type + "_" + KEY_ACCESS_TOKEN, "");
        editor.putLong(type + "_" + KEY_EXPIRES_IN, 0);
        editor.putString(type + "_" + KEY_OPEN_ID, "");
        editor.commit();
    }

    /**
     * A token counts as valid when it is non-null and its uid is non-null and non-empty; the
     * access token and expiry are not checked.
     */
    protected static final boolean isTokenValid(AuthAccessToken accessToken) {
        return accessToken != null
                && accessToken.uid != null
                && !accessToken.uid.equals("");
    }

    /**
     * For a non-null context this never returns null. Missing entries come back as "" and 0, so
     * callers should test the result with isTokenValid.
     */
    protected static AuthAccessToken loadToken(Context context, String type) {
        if (context == null) {
            return null;
        }

        AuthAccessToken accessToken = new AuthAccessToken(type);
        SharedPreferences pref = APP.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        accessToken.uid = pref.getString(type + "_" + KEY_UID, "");
        accessToken.accessToken = pref.getString(type + "_" + KEY_ACCESS_TOKEN, "");
        accessToken.expiresIn = pref.getLong(type + "_" + KEY_EXPIRES_IN, 0);
        return accessToken;
    }

    @SuppressLint("ApplySharedPref")
    protected static void saveToken(Context context, String type, AuthAccessToken token) {
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = APP.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // authCode is not persisted, so a loaded token always has a null authCode.
        editor.putString(type + "_" + KEY_UID, token.uid);
        editor.putString(type + "_" + KEY_ACCESS_TOKEN, token.accessToken);
        editor.putLong(type + "_" + KEY_EXPIRES_IN, token.expiresIn);
        editor.commit();
    }

}
