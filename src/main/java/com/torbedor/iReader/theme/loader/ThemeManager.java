package com.torbedor.iReader.theme.loader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.torbedor.iReader.app.APP;

/**
 * Gives theme-dependent colours, drawables and values. Only the default theme ships with the app
 * (skin packs are plugins, none is installed), so every value comes from the app's own resources.
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * True while the default skin is in use.
     */
    public static boolean isDefaultSkin() {
        return getInstance().isDefaultTheme();
    }

    public boolean isDefaultTheme() {
        return true;
    }

    public int getColor(int resId) {
        return resources().getColor(resId, null);
    }

    public Drawable getDrawable(int resId) {
        return resources().getDrawable(resId, null);
    }

    public boolean getBoolean(int resId) {
        return resources().getBoolean(resId);
    }

    public int getDimensionPixelSize(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

    private Resources resources() {
        return APP.getAppContext().getResources();
    }
}
