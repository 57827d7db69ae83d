package com.torbedor.iReader.crashcollect;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import app.diagnostics.CrashFileManager;

/**
 * Records exceptions that were caught but should be looked at like crashes: the crash monitor
 * (CrashHandler2) saves them with the uncaught ones and uploads them at the next start.
 */
public class CrashHandler {

    private static final String TAG = "CrashHandler";

    public static void throwCustomCrash(Throwable throwable) {
        LOG.E(TAG, "custom crash: " + throwable, throwable);
        CrashFileManager.saveCrash(APP.getAppContext(), throwable);
    }
}
