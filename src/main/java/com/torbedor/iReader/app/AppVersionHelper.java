package com.torbedor.iReader.app;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Records which kind of start saw which version: 1 new install, 2 existing user.
 */
public class AppVersionHelper {

    private static final String KEY_PREFIX = "app_version_type_";

    public static void save(int type, String version) {
        SPHelper.getInstance().setString(KEY_PREFIX + type, version);
    }
}
