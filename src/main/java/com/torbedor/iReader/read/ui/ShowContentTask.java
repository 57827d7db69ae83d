/*
 * Shows the default rest panel on the UI thread when the banner image fails to load.
 */
package com.torbedor.iReader.read.ui;

class ShowContentTask implements Runnable {
    final ImageLoadListener listener;

    ShowContentTask(ImageLoadListener imageLoadListener) {
        this.listener = imageLoadListener;
    }

    public void run() {
        this.listener.task.callback.activity.switchContentMode(true);
    }
}
