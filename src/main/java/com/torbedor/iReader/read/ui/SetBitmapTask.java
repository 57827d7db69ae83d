/*
 * Applies a loaded logo on the UI thread. The logo is made visible only for a non-null bitmap
 * whose url matches fromLogo, but setLogoBitmap receives the bitmap in every case. fromLogo was
 * checked non-empty before loading.
 */
package com.torbedor.iReader.read.ui;

import android.graphics.Bitmap;

class SetBitmapTask implements Runnable {
    final LogoImageListener logoListener;
    final Bitmap bitmap;
    final String url;

    SetBitmapTask(LogoImageListener logoListener, Bitmap bitmap, String url) {
        this.logoListener = logoListener;
        this.bitmap = bitmap;
        this.url = url;
    }

    public void run() {
        if (this.bitmap != null && this.logoListener.showTask.listener.fromLogo.equals(this.url)) {
            this.logoListener.showTask.listener.task.callback.activity.resetAdImage.setShowLogo(true);
        }
        this.logoListener.showTask.listener.task.callback.activity.resetAdImage.setLogoBitmap(this.bitmap);
    }
}
