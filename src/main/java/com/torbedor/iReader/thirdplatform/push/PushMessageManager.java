package com.torbedor.iReader.thirdplatform.push;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Unread state of the received push messages.
 */
public class PushMessageManager {

    /** Number of received push messages the user has not opened yet. */
    static final String KEY_UNREAD_COUNT = "push_unread_count";

    private static final PushMessageManager INSTANCE = new PushMessageManager();

    private PushMessageManager() {
    }

    public static PushMessageManager getInstance() {
        return INSTANCE;
    }

    public boolean hasUnread() {
        return SPHelper.getInstance().getInt(KEY_UNREAD_COUNT, 0) > 0;
    }
}
