package com.torbedor.iReader.utils;

import android.os.Looper;

/**
 * Checks that the shelf's data is touched only from the main thread.
 */
public class ShelfGuard {

    /**
     * @throws IllegalStateException when called off the main thread
     */
    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("bookshelf accessed off the main thread: " + Thread.currentThread().getName());
        }
    }
}
