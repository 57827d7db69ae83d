/*
 * Receives the image loader's result for the banner and carries the reply's flags forward. Both
 * callbacks post to the UI thread because the next steps touch views. An error shows the rest
 * panel through ShowContentTask, and a response goes to ImageShowTask with the bitmap and its url.
 */
package com.torbedor.iReader.read.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;

class ImageLoadListener implements ZyImageLoaderListener {
    final BundleParseTask task;
    /**
     * Kept so ImageShowTask can check that the loaded url is the one requested.
     */
    final String url;
    final String adSource;
    final String fromLogo;
    final boolean forbidPress;
    final boolean hasLogo;

    ImageLoadListener(BundleParseTask bundleParseTask, String url, boolean forbidPress, String fromLogo, boolean hasLogo, String adSource) {
        this.task = bundleParseTask;
        this.url = url;
        this.forbidPress = forbidPress;
        this.fromLogo = fromLogo;
        this.hasLogo = hasLogo;
        this.adSource = adSource;
    }

    public void onError(Exception exception, String url, Drawable drawable) {
        IreaderApplication.getInstance().runOnUiThread(new ShowContentTask(this));
    }

    public void onResponse(Bitmap bitmap, String url, boolean fromCache) {
        IreaderApplication.getInstance().runOnUiThread(new ImageShowTask(this, bitmap, url));
    }
}
