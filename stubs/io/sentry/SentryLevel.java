/*
 * Stand-in for the Sentry SDK's level enum (io.sentry.SentryLevel); the app reports through its
 * own SentryReporter, which only logs here.
 */
package io.sentry;

public enum SentryLevel {
    DEBUG, INFO, WARNING, ERROR, FATAL
}
