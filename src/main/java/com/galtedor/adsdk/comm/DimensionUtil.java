package com.galtedor.adsdk.comm;

import android.content.Context;

import com.galtedor.adsdk.view.slide.DensityUtil;

/**
 * dp/sp to pixel conversion for the ad views; dpToPx comes from DensityUtil.
 */
public class DimensionUtil extends DensityUtil {

    public static float spToPx(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
