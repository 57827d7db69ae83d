package com.torbedor.iReader.app;

/**
 * State of the book opened from the shelf: 1 when no open is in progress (set once the reader's
 * result is handled), 2 while an animated open is running.
 */
public class AppLaunchState {

    private static int sState = 1;

    public static void setState(int state) {
        sState = state;
    }

    public static int getOpenCount() {
        return sState;
    }
}
