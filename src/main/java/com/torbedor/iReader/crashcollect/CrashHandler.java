package com.torbedor.iReader.crashcollect;

import com.torbedor.iReader.tools.LOG;

/**
 * Records exceptions that were caught but should be looked at like crashes.
 */
public class CrashHandler {

    private static final String TAG = "CrashHandler";

    public static void throwCustomCrash(Throwable throwable) {
        LOG.E(TAG, "custom crash: " + throwable, throwable);
    }
}
