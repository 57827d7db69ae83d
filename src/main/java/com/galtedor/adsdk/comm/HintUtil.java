package com.galtedor.adsdk.comm;

import android.content.Context;
import android.widget.Toast;

/**
 * Short hints of the ad SDK to whoever lays out an ad view (for example a view that lacks the
 * container a network needs).
 */
public class HintUtil {

    public static void show(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
