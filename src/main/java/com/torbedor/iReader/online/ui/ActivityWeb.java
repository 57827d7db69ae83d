package com.torbedor.iReader.online.ui;

import android.webkit.WebView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

/**
 * The full-screen web page: an ActivityOnline that loads the intent's "url". preInit warms up the
 * WebView engine once so the first page opens faster.
 */
public class ActivityWeb extends ActivityOnline {
    private static boolean preInited;

    public static void preInit() {
        if (preInited) {
            return;
        }
        preInited = true;
        try {
            new WebView(APP.getAppContext()).destroy();
        } catch (Throwable e) {
            // A device without a usable WebView still starts; pages fail later instead.
            LOG.E("ActivityWeb", "WebView preInit failed: " + e.getMessage());
        }
    }
}
