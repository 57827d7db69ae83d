package com.torbedor.iReader.tools;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Display cutout (notch) handling: windows may lay out into the cutout area, and the cutout's
 * insets, as last reported to a root view, are kept here for views that must keep clear of it.
 */
public class LayoutConfig {

    /** Top cutout inset in pixels, 0 when there is none. */
    public static int topInset;

    private static int leftInset;
    private static int rightInset;
    private static int bottomInset;

    /**
     * Lets the window lay out into the short-edge cutout area.
     */
    public static void initWindow(Window window) {
        if (window == null || Build.VERSION.SDK_INT < 28) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
    }

    public static void applyWindowStyle(Window window) {
        initWindow(window);
    }

    /**
     * Sets the window up and records the cutout insets whenever the root view receives insets.
     */
    public static void apply(Window window, View root) {
        initWindow(window);
        if (root == null || Build.VERSION.SDK_INT < 28) {
            return;
        }
        root.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                updateInsets(insets.getDisplayCutout());
                return v.onApplyWindowInsets(insets);
            }
        });
        root.requestApplyInsets();
    }

    private static void updateInsets(DisplayCutout cutout) {
        if (cutout == null) {
            leftInset = 0;
            topInset = 0;
            rightInset = 0;
            bottomInset = 0;
        } else {
            leftInset = cutout.getSafeInsetLeft();
            topInset = cutout.getSafeInsetTop();
            rightInset = cutout.getSafeInsetRight();
            bottomInset = cutout.getSafeInsetBottom();
        }
    }

    /**
     * The cutout insets as {left, top, right, bottom}.
     */
    public static int[] getInsets() {
        return new int[]{leftInset, topInset, rightInset, bottomInset};
    }

    /**
     * The side cutout insets as {left, right}.
     */
    public static int[] getSideInsets() {
        return new int[]{leftInset, rightInset};
    }

    public static int getLeftInset() {
        return leftInset;
    }

    public static boolean hasTopInset() {
        return topInset > 0;
    }
}
