package com.torbedor.iReader.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.tools.LOG;

/**
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and notes when the reason is the Home key (or the
 * recent-apps key), which is how the system reports that the user left the app with them.
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {
    private static final String KEY_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(KEY_REASON);
        if (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason)) {
            LOG.D("HomeKeyEventReceiver", "system key pressed: " + reason);
        }
    }
}
