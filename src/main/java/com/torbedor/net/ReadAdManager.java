package com.torbedor.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of the net layer; HttpResult posts its callbacks through it.
 */
public final class ReadAdManager {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private ReadAdManager() {
    }
}
