package com.torbedor.iReader.tools;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torbedor.iReader.theme.loader.ThemeManager;
import com.vellelor.xingmei.R;

/**
 * Backgrounds of the current theme.
 */
public class ThemeUtil {

    /**
     * Gives the view the theme's page background.
     */
    public static void setViewBackground(View view) {
        if (view != null) {
            view.setBackground(ThemeManager.getInstance().getDrawable(R.drawable.theme_global_view_background));
        }
    }

    /**
     * The status bar background of the theme: its window background colour.
     */
    public static Drawable getStatusBarBackground() {
        return new ColorDrawable(ThemeManager.getInstance().getColor(R.color.theme_window_background_color));
    }
}
