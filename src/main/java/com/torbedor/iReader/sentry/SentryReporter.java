package com.torbedor.iReader.sentry;

import com.torbedor.iReader.tools.LOG;

import io.sentry.SentryLevel;

/**
 * Reports a message of a failure that is not a crash (e.g. a third-party callback error).
 */
public final class SentryReporter {

    private static final String TAG = "Sentry";

    private SentryReporter() {
    }

    public static void report(String message, SentryLevel level) {
        if (level == SentryLevel.ERROR || level == SentryLevel.FATAL) {
            LOG.E(TAG, message);
        } else {
            LOG.I(TAG, message);
        }
    }
}
