package com.torbedor.iReader.guide;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Which guides a user still has to see. A guide shows once; a guide introduced with an app version
 * shows to new users and to old users whose recorded version predates it.
 */
public class GuideUtil {
    private static final String KEY_SHOWN_PREFIX = "guide_shown_";
    private static final String KEY_NEW_USER = "guide_is_new_user";
    private static final String KEY_USER_VERSION = "guide_user_version";

    private GuideUtil() {
    }

    public static boolean needShowGuide(String key) {
        return !SPHelper.getInstance().getBoolean(KEY_SHOWN_PREFIX + key, false);
    }

    public static boolean needShowGuide(String key, int sinceVersion) {
        if (!needShowGuide(key)) {
            return false;
        }
        return SPHelper.getInstance().getBoolean(KEY_NEW_USER, true)
                || SPHelper.getInstance().getInt(KEY_USER_VERSION, 0) < sinceVersion;
    }

    public static void setGuideShown(String key) {
        SPHelper.getInstance().setBoolean(KEY_SHOWN_PREFIX + key, true);
    }

    public static void saveNewUserProp() {
        SPHelper.getInstance().setBoolean(KEY_NEW_USER, true);
    }

    /**
     * version is the app version the user has; a non-numeric one counts as 0.
     */
    public static void saveOldUserProp(String version) {
        int v = 0;
        try {
            v = Integer.parseInt(version.trim());
        } catch (Exception e) {
            // not a build number
        }
        SPHelper.getInstance().setBoolean(KEY_NEW_USER, false);
        SPHelper.getInstance().setInt(KEY_USER_VERSION, v);
    }
}
