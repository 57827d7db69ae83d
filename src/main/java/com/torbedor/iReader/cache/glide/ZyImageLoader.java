package com.torbedor.iReader.cache.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.cache.CoverCacheKeys;
import com.torbedor.iReader.cache.VolleyLoader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from an http(s) URL or a local file on a background thread, scales it down to
 * the requested size (0 = no limit), keeps it in VolleyLoader's memory cache and reports it on
 * the main thread.
 */
public class ZyImageLoader {

    private static final ZyImageLoader INSTANCE = new ZyImageLoader();
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ZyImageLoader() {
    }

    public static ZyImageLoader getInstance() {
        return INSTANCE;
    }

    public void get(String url, ZyImageLoaderListener listener, int maxWidth, int maxHeight) {
        get(url, listener, maxWidth, maxHeight, null);
    }

    public void get(final String url, final ZyImageLoaderListener listener, final int maxWidth, final int maxHeight,
                    final Bitmap.Config config) {
        if (TextUtils.isEmpty(url)) {
            deliverError(listener, url, new IllegalArgumentException("empty image url"));
            return;
        }
        final String key = CoverCacheKeys.makeKey(url, maxWidth, maxHeight);
        Bitmap cached = VolleyLoader.getInstance().getCachedBitmap(key);
        if (cached != null) {
            if (listener != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listener.onResponse(cached, url, true);
                } else {
                    deliver(listener, cached, url);
                }
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = decode(read(url), maxWidth, maxHeight, config);
                    if (bitmap == null) {
                        throw new IOException("cannot decode image " + url);
                    }
                    VolleyLoader.getInstance().addCache(key, bitmap);
                    deliver(listener, bitmap, url);
                } catch (Exception e) {
                    deliverError(listener, url, e);
                }
            }
        });
    }

    private static byte[] read(String url) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Bitmap decode(byte[] data, int maxWidth, int maxHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while ((maxWidth > 0 || maxHeight > 0)
                && (maxWidth <= 0 || options.outWidth / (sample * 2) >= maxWidth)
                && (maxHeight <= 0 || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        if (config != null) {
            options.inPreferredConfig = config;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private void deliver(final ZyImageLoaderListener listener, final Bitmap bitmap, final String url) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(bitmap, url, false);
            }
        });
    }

    private void deliverError(final ZyImageLoaderListener listener, final String url, final Exception e) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e, url, null);
            }
        });
    }
}
