package com.torbedor.iReader.thirdplatform.push;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Push registration values shared with the servers.
 */
public class PushHelper {

    static final String KEY_ALIAS = "push_alias";

    /**
     * The alias this device registered for push, "" before the first registration.
     */
    public static String getAlias() {
        return SPHelper.getInstance().getString(KEY_ALIAS, "");
    }
}
