package com.torbedor.iReader.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Activity helpers.
 */
public class ActivityUtil {

    /**
     * A bitmap of what the activity's window shows; null when it has not been laid out.
     */
    public static Bitmap captureScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        return BitmapUtil.createViewBitmap(decor);
    }
}
