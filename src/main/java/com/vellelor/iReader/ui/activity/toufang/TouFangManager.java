package com.vellelor.iReader.ui.activity.toufang;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * New-user promotion state: the account the promotion was resolved for. When another account is
 * logged in, the promotion's pending book is opened after a new login.
 */
public final class TouFangManager {

    private static final String KEY_USER_NAME = "key_toufang_user_name";

    private static final TouFangManager INSTANCE = new TouFangManager();

    private TouFangManager() {
    }

    public static TouFangManager getInstance() {
        return INSTANCE;
    }

    /** Whether the user came from a story delivery channel. */
    public boolean isFromStory() {
        return StoryTouFangManager.isToufangChannel();
    }

    public String getTouFangUserName() {
        return SPHelperTemp.getInstance().getString(KEY_USER_NAME, "");
    }

    public void setTouFangUserName(String userName) {
        SPHelperTemp.getInstance().setString(KEY_USER_NAME, userName == null ? "" : userName);
    }
}
