package com.torbedor.iReader.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.cache.glide.ZyImageLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;

import java.io.File;

import hi.BackgroundExecutor;

/**
 * Cover images: loading them from the network, the cover files of short stories, saving, and
 * blurring a bitmap.
 */
public class BlurUtil {

    private static final String MELNELIA_COVER_DIR = "melnelia/";

    /**
     * Result of an image load, delivered on the main thread.
     */
    public interface ImageLoadListener {
        void onSuccess(Bitmap bitmap, String path, boolean cached);

        void onError(Exception exception, String path, Drawable drawable);
    }

    /**
     * Receives the cached cover file found for a short story ("" when there is none).
     */
    public interface FileCacheCallback {
        void onFileCache(String fileCacheName);
    }

    /**
     * Loads an image. source is an http(s) address or a file path; anything else is the download
     * name of a shelf book ("bookId_type"), whose cover is fetched from the cover service.
     */
    public static void loadImage(String source, final ImageLoadListener listener) {
        loadBitmap(toImageUrl(source), listener);
    }

    /**
     * Loads the image at the address (or file path).
     */
    public static void loadBitmap(String url, final ImageLoadListener listener) {
        ZyImageLoader.getInstance().get(url, new ZyImageLoaderListener() {
            @Override
            public void onResponse(Bitmap bitmap, String path, boolean isImmediate) {
                if (listener != null) {
                    listener.onSuccess(bitmap, path, isImmediate);
                }
            }

            @Override
            public void onError(Exception exception, String path, Drawable errorDrawable) {
                if (listener != null) {
                    listener.onError(exception, path, errorDrawable);
                }
            }
        }, 0, 0);
    }

    private static String toImageUrl(String source) {
        if (TextUtils.isEmpty(source) || source.startsWith("http://") || source.startsWith("https://")
                || source.startsWith("/") || source.startsWith("file://")) {
            return source;
        }
        int cut = source.indexOf('_');
        String bookId = cut > 0 ? source.substring(0, cut) : source;
        return URL.appendURLParam(URL.URL_COVER_DOWNLOAD + bookId);
    }

    /**
     * The cover file of a short story, by the pinyin of its name.
     */
    public static String getMelneLiaCoverPath(String pinyin) {
        return PATH.getCoverDir() + MELNELIA_COVER_DIR + pinyin + ".jpg";
    }

    /**
     * The cover file named after the pinyin of a book name.
     */
    public static String getPinyinCoverPath(String pinyin) {
        return getMelneLiaCoverPath(pinyin);
    }

    /**
     * Looks for the saved cover of a short story (by pinyin, or by the pinyin of name when none is
     * given) and hands its path to the callback, or "" when none is saved.
     */
    public static void getFileCache(String name, String pinyin, FileCacheCallback callback) {
        String key = TextUtils.isEmpty(pinyin) ? SearchLocalBookUtil.getPinYin(name) : pinyin;
        String path = TextUtils.isEmpty(key) ? "" : getMelneLiaCoverPath(key);
        if (!TextUtils.isEmpty(path) && !new File(path).isFile()) {
            path = "";
        }
        if (callback != null) {
            callback.onFileCache(path);
        }
    }

    /**
     * Saves the bitmap to the path on a background thread.
     */
    public static void saveBitmap(final String path, final Bitmap bitmap) {
        if (TextUtils.isEmpty(path) || BitmapUtil.isInvalid(bitmap)) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!bitmap.isRecycled()) {
                    BitmapUtil.saveBitmap(bitmap, path);
                }
            }
        });
    }

    /**
     * A blurred copy of the bitmap (radius in pixels of the scaled-down copy, 1..25). The image
     * is blurred at a quarter of its size and scaled back up.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {
        if (BitmapUtil.isInvalid(bitmap)) {
            return bitmap;
        }
        int r = Math.max(1, Math.min(25, Math.round(radius)));
        int w = Math.max(1, bitmap.getWidth() / 4);
        int h = Math.max(1, bitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxBlur(pixels, temp, w, h, r, true);
        boxBlur(temp, pixels, w, h, r, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(out, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * One pass of a box blur, along rows (horizontal) or columns.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
