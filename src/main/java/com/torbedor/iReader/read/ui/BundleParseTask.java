/*
 * Parses the banner reply on the UI thread. A "success" msg with a non-empty imageUrl starts the
 * image load and hands the reply's flags to ImageLoadListener. Any other reply, including a null
 * bundle, falls back to the rest panel.
 */
package com.torbedor.iReader.read.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;

class BundleParseTask implements Runnable {
    final ResponseCallback callback;
    final Bundle extras;

    BundleParseTask(ResponseCallback responseCallback, Bundle bundle) {
        this.callback = responseCallback;
        this.extras = bundle;
    }

    public void run() {
        if (this.extras != null) {
            String imageUrl = this.extras.getString("imageUrl");
            String fromLogo = this.extras.getString("fromLogo");
            // Both forbid_press and hasLogo default to true when the reply omits them.
            boolean forbidPress = this.extras.getBoolean("forbid_press", true);
            String adSource = this.extras.getString("adSource");
            boolean hasLogo = this.extras.getBoolean("hasLogo", true);
            if ("success".equals(this.extras.getString("msg")) && !TextUtils.isEmpty(imageUrl)) {
                this.extras.getString("adSource");
                PluginRely.loadImage(imageUrl, new ImageLoadListener(this, imageUrl, forbidPress, fromLogo, hasLogo, adSource), 0, 0, Bitmap.Config.ARGB_8888);
                return;
            }
            this.callback.activity.switchContentMode(true);
            return;
        }
        this.callback.activity.switchContentMode(true);
    }
}
