package com.torbedor.iReader.ui.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.torbedor.iReader.app.APP;

/**
 * A short tip at the bottom of the screen; it may be called from any thread.
 */
public class TipToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        Runnable showTip = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(APP.getAppContext(), tip, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showTip.run();
        } else {
            MAIN.post(showTip);
        }
    }
}
