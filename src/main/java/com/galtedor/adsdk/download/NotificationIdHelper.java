package com.galtedor.adsdk.download;

import android.app.NotificationManager;
import android.text.TextUtils;

/**
 * The notification id of a download, derived from its url (-1 for no url).
 */
public class NotificationIdHelper {

    public static int getNotificationId(String url) {
        return TextUtils.isEmpty(url) ? -1 : url.hashCode() & 0x7fffffff;
    }

    public static void cancel(NotificationManager notificationManager, int notificationId) {
        if (notificationManager != null && notificationId != -1) {
            notificationManager.cancel(notificationId);
        }
    }
}
