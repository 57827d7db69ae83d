package com.torbedor.iReader.read.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;

/**
 * Receives the logo load result. A success posts SetBitmapTask to the UI thread, and an error does
 * nothing, which leaves the logo hidden as set in onCreate.
 */
class LogoImageListener implements ZyImageLoaderListener {
    final ImageShowTask showTask;

    LogoImageListener(ImageShowTask imagePresentTask) {
        this.showTask = imagePresentTask;
    }

    public void onResponse(Bitmap bitmap, String url, boolean fromCache) {
        IreaderApplication.getInstance().runOnUiThread(new SetBitmapTask(this, bitmap, url));
    }

    public void onError(Exception exception, String url, Drawable drawable) {
    }
}
