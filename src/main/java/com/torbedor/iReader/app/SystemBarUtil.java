package com.torbedor.iReader.app;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Navigation bar helpers for the reader and the main screen.
 */
public class SystemBarUtil {

    /**
     * Hides the navigation bar; a swipe from the edge shows it for a moment.
     */
    public static void closeNavigationBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        activity.getWindow().setNavigationBarColor(color);
    }
}
