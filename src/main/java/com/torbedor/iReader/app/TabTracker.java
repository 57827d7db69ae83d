package com.torbedor.iReader.app;

/**
 * Remembers the last main-tab switch: its tracker code (1 shelf, 4 VIP, 5 mine, 8 live, 10-12
 * content tabs) and when it happened.
 */
public class TabTracker {

    private static int sLastCode = -1;
    private static long sLastTime;

    public static void record(int code) {
        sLastCode = code;
        sLastTime = System.currentTimeMillis();
    }
}
