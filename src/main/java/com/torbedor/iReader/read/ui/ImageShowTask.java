/*
 * Shows a loaded banner on the UI thread. A null bitmap or a url that differs from the requested
 * one falls back to the rest panel. Otherwise it switches to the ad panel and applies the press
 * flag and bitmap. It loads the logo only when fromLogo is non-empty and hasLogo is true. Finally
 * it reports "expose_banner" to the proxy and logs the ad source.
 */
package com.torbedor.iReader.read.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;

class ImageShowTask implements Runnable {
    final ImageLoadListener listener;
    final Bitmap bitmap;
    final String loadedUrl;

    ImageShowTask(ImageLoadListener imageLoadListener, Bitmap bitmap, String loadedUrl) {
        this.listener = imageLoadListener;
        this.bitmap = bitmap;
        this.loadedUrl = loadedUrl;
    }

    public void run() {
        // The requested url was checked non-empty in BundleParseTask, so calling equals on it is
        // sound.
        if (this.bitmap == null || !this.listener.url.equals(this.loadedUrl)) {
            this.listener.task.callback.activity.switchContentMode(true);
            return;
        }
        this.listener.task.callback.activity.switchContentMode(false);
        this.listener.task.callback.activity.resetAdImage.setForbidPress(this.listener.forbidPress);
        this.listener.task.callback.activity.resetAdImage.setAdBitmap(this.bitmap);
        if (!TextUtils.isEmpty(this.listener.fromLogo) && this.listener.hasLogo) {
            // A failed logo load is ignored, so the banner stays with its logo hidden.
            PluginRely.loadImage(this.listener.fromLogo, new LogoImageListener(this), 0, 0, Bitmap.Config.ARGB_8888);
        }
        Bundle bundle = new Bundle();
        bundle.putString("transact_command", "expose_banner");
        bundle.putString("position", "REST_PAGE_REMIND");
        bundle.putString("key", "REST_PAGE_REMIND");
        this.listener.task.callback.proxy.transact(bundle, null);
        Activity_RestMinder.logMessage(this.listener.adSource);
    }
}
