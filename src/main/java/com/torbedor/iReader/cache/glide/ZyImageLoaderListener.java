package com.torbedor.iReader.cache.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Result of an image load, delivered on the main thread. isImmediate is true when the image came
 * from the memory cache during the get call.
 */
public interface ZyImageLoaderListener {

    void onResponse(Bitmap bitmap, String url, boolean isImmediate);

    void onError(Exception exception, String url, Drawable errorDrawable);
}
