package com.torbedor.iReader.tools;

import com.torbedor.iReader.app.APP;

/**
 * Notification permission state of the app.
 */
public class NotificationUtil {

    public static boolean isNotificationEnabled() {
        return Util.isNotificationEnabled(APP.getAppContext());
    }
}
