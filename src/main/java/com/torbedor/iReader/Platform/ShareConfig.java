package com.torbedor.iReader.Platform;

/**
 * Share and launch settings.
 */
public class ShareConfig {

    /** A book closed less than this long ago (ms) is reopened when the app starts again. */
    private static final long RECOVER_INTERVAL = 5 * 60 * 1000L;

    public static long getRecoverInterval() {
        return RECOVER_INTERVAL;
    }
}
