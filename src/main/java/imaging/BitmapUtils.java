package imaging;

import android.graphics.Bitmap;

/**
 * Bitmap checks.
 */
public class BitmapUtils {

    /** True for a missing or recycled bitmap. */
    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }
}
