/*
 * Receives the outcome of the auto-sign data request and hands any non-null result to the
 * application's handler as a ShowAutoSignTask, carrying the manager and target layout along.
 */
package com.torbedor.iReader.sign;

import android.widget.FrameLayout;

import com.torbedor.iReader.app.IreaderApplication;

class AutoSignCallback implements AutoSignManager.AutoSignListener {

    final FrameLayout layout;
    final AutoSignManager manager;

    AutoSignCallback(AutoSignManager manager, FrameLayout layout) {
        this.manager = manager;
        this.layout = layout;
    }

    @Override
    public void onSuccess(AutoSignResult result) {
        if (result != null) {
            // Posting rather than calling directly moves the view work onto the handler's thread;
            // a null result shows nothing.
            IreaderApplication.getInstance().getHandler().post(new ShowAutoSignTask(this, result));
        }
    }

    @Override
    public void fail() {

    }
}
