/*
 * Converts dp to whole pixels, rounding to the nearest, using the display density read from the
 * first Context and cached statically for later calls.
 */
package com.galtedor.adsdk.view.slide;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    private static float density;

    public static float getDensity(Context context) {
        if(density <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;
        }
        return density;
    }
    public static int dpToPx(Context context,float dips) {
        return (int)(dips * getDensity(context) + 0.5F);
    }
}
