package com.vellelor.iReader.ui.activity.toufang;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * Whether this user was activated through a deep link (DP) that opens a book; such users skip the
 * new-user preference page. The launch that handles the deep link sets it.
 */
public final class ActivateUserOpenBookObject {

    public static final ActivateUserOpenBookObject INSTANCE = new ActivateUserOpenBookObject();

    private static final String KEY_FROM_DP = "key_activate_user_from_dp";

    private ActivateUserOpenBookObject() {
    }

    public boolean isFromDP() {
        return SPHelperTemp.getInstance().getBoolean(KEY_FROM_DP, false);
    }

    public void setFromDP(boolean fromDP) {
        SPHelperTemp.getInstance().setBoolean(KEY_FROM_DP, fromDP);
    }
}
