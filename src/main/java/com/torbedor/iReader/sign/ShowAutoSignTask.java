/*
 * Runs on the application's handler after a result arrives and shows the auto-sign banner through
 * the callback's manager and layout only when the result reports auto-sign as on.
 */
package com.torbedor.iReader.sign;

import android.widget.FrameLayout;

class ShowAutoSignTask implements Runnable {

    final AutoSignCallback callback;
    final AutoSignResult result;

    ShowAutoSignTask(AutoSignCallback callback, AutoSignResult result) {
        this.callback = callback;
        this.result = result;
    }


    @Override
    public void run() {
        // A result with auto-sign off, or with no body, is dropped silently, although its sign
        // time was already saved.
        if (result != null && result.isAutoSignOn()) {
            final FrameLayout layout = callback.layout;
            if (layout != null) {
                callback.manager.showAutoSignLayout(result, layout);
            }
        }
    }
}
