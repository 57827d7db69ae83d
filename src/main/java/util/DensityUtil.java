package util;

import android.content.Context;

/**
 * dp to pixel conversion for the share pictures.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dips) {
        return com.galtedor.adsdk.view.slide.DensityUtil.dpToPx(context, dips);
    }
}
