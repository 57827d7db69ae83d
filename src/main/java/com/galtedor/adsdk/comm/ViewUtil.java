package com.galtedor.adsdk.comm;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * View geometry helpers of the ad views.
 */
public class ViewUtil {

    /**
     * Top-left of child in root's coordinates, both taken from their places on screen.
     */
    public static Point getRelativePosition(View root, View child) {
        int[] rootLoc = new int[2];
        int[] childLoc = new int[2];
        root.getLocationOnScreen(rootLoc);
        child.getLocationOnScreen(childLoc);
        return new Point(childLoc[0] - rootLoc[0], childLoc[1] - rootLoc[1]);
    }

    /**
     * Whether some of the view is on screen: it is visible and part of it lies in the window.
     */
    public static boolean isViewVisible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0;
    }

    /** The activity a view is shown in, or null. */
    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Logs a view group's class, size, place on screen and children. */
    public static void logViewInfo(String tag, String prefix, ViewGroup group) {
        if (group == null) {
            AdLog.debug(tag, prefix + "null");
            return;
        }
        int[] loc = new int[2];
        group.getLocationOnScreen(loc);
        AdLog.debug(tag, prefix + group.getClass().getSimpleName() + " " + group.getWidth() + "x" + group.getHeight()
                + " at " + loc[0] + "," + loc[1] + " shown=" + group.isShown() + " children=" + group.getChildCount());
    }

    /** The first TanxAdView inside root (depth first), or null. */
    public static ViewGroup findTanxAdView(ViewGroup root, String tag) {
        return findGroup(root, TanxAdView.class, tag);
    }

    /** The first GDT NativeAdContainer inside root (depth first), or null. */
    public static ViewGroup findNativeAdContainer(ViewGroup root, String tag) {
        return findGroup(root, NativeAdContainer.class, tag);
    }

    private static ViewGroup findGroup(ViewGroup root, Class<? extends ViewGroup> type, String tag) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                return (ViewGroup) child;
            }
            if (child instanceof ViewGroup) {
                ViewGroup found = findGroup((ViewGroup) child, type, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        AdLog.debug(tag, "no " + type.getSimpleName() + " in " + root.getClass().getSimpleName());
        return null;
    }
}
