package com.torbedor.iReader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;

/**
 * Synchronous bitmap loading with a shared memory cache: app drawables, and image files scaled
 * down to a requested size. Images from the network go through ZyImageLoader, which stores them
 * in the same cache.
 */
public class VolleyLoader {

    private static final VolleyLoader INSTANCE = new VolleyLoader();

    private final LruCache<String, Bitmap> cache;

    private VolleyLoader() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static VolleyLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The drawable as a bitmap; drawables that are not bitmaps are drawn at their own size.
     */
    public Bitmap get(Context context, int resId) {
        String key = "res://" + resId;
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = context.getResources().getDrawable(resId, null);
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null) {
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        addCache(key, bitmap);
        return bitmap;
    }

    /**
     * The drawable drawn at width x height (a size of 0 or less keeps the drawable's own size).
     */
    public Bitmap get(Context context, int resId, int width, int height) {
        if (width <= 0 || height <= 0) {
            return get(context, resId);
        }
        String key = "res://" + resId + "@" + width + "x" + height;
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = context.getResources().getDrawable(resId, null);
        if (drawable == null) {
            return null;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        addCache(key, bitmap);
        return bitmap;
    }

    public Bitmap get(Context context, String path) {
        return get(path, 0, 0);
    }

    public Bitmap get(Context context, String path, int maxWidth, int maxHeight) {
        return get(path, maxWidth, maxHeight);
    }

    /**
     * The image file, scaled down so that it is not much larger than the size (0 = no limit), or
     * null when the file is missing or cannot be decoded.
     */
    public Bitmap get(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String key = CoverCacheKeys.makeKey(path, maxWidth, maxHeight);
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap != null) {
            return bitmap;
        }
        if (!new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        addCache(key, bitmap);
        return bitmap;
    }

    public Bitmap getCachedBitmap(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = cache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            cache.remove(key);
            return null;
        }
        return bitmap;
    }

    public Bitmap getCachedBitmap(String path, int maxWidth, int maxHeight) {
        return getCachedBitmap(CoverCacheKeys.makeKey(path, maxWidth, maxHeight));
    }

    public void addCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && !bitmap.isRecycled()) {
            cache.put(key, bitmap);
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least as large as the request.
     */
    static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 && maxHeight <= 0) {
            return sample;
        }
        while ((maxWidth <= 0 || width / (sample * 2) >= maxWidth)
                && (maxHeight <= 0 || height / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        return sample;
    }
}
