package com.galtedor.adsdk.comm;

import android.content.Context;

import com.galtedor.adsdk.base.ClickPoint;
import com.galtedor.adsdk.bean.ClickInfo;

/**
 * Puts a click's coordinates in the unit the ad server asked for: with logic pixels (1) the
 * point and the down/up positions are turned from screen pixels into dp, in place.
 */
public class PixelReporter {

    public static void reportPixel(Context context, ClickPoint clickPoint, ClickInfo clickInfo, int isLogicPixel) {
        if (isLogicPixel != 1 || context == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            return;
        }
        if (clickPoint != null) {
            clickPoint.x = toDp(clickPoint.x, density);
            clickPoint.y = toDp(clickPoint.y, density);
        }
        if (clickInfo != null) {
            clickInfo.downX = toDp(clickInfo.downX, density);
            clickInfo.downY = toDp(clickInfo.downY, density);
            clickInfo.upX = toDp(clickInfo.upX, density);
            clickInfo.upY = toDp(clickInfo.upY, density);
        }
    }

    private static int toDp(int px, float density) {
        return px == ClickInfo.UNKNOWN ? px : Math.round(px / density);
    }
}
