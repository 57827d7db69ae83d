package com.torbedor.iReader.Platform;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.URL;

/**
 * Share and launch settings.
 */
public class ShareConfig {

    /** A book closed less than this long ago (ms) is reopened when the app starts again. */
    private static final long RECOVER_INTERVAL = 5 * 60 * 1000L;

    public static long getRecoverInterval() {
        return RECOVER_INTERVAL;
    }

    /** Settings keys of the share-link conversion (off unless the setting turns it on). */
    public static final String KEY_SHARE_LINK_CONVERT = "share_link_convert";
    public static final String KEY_SHARE_LINK_CHANNEL = "share_link_channel";

    public static boolean isShareLinkConvertEnabled() {
        return SPHelper.getInstance().getBoolean(KEY_SHARE_LINK_CONVERT, false);
    }

    /** "all", a share target name in lower case ("weixin", "qq"…), or "" for none. */
    public static String getShareLinkChannel() {
        return SPHelper.getInstance().getString(KEY_SHARE_LINK_CHANNEL, "");
    }

    /** The shared link with the app's parameters added, so the page opened from it knows the app. */
    public static String convertShareLink(String link) {
        return TextUtils.isEmpty(link) ? link : URL.appendURLParam(link);
    }
}
