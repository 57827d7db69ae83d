package com.galtedor.adsdk.comm;

import java.util.UUID;

/**
 * Ids of the in-house ad SDK.
 */
public class FeePresenter {

    /** A new id for one ad request: 32 hex digits. */
    public static String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A new trace id (the GDT reward adapter's name). */
    public static String generateId() {
        return generateRequestId();
    }

    /** A new trace id (the CSJ splash adapter's name). */
    public static String createTraceId() {
        return generateRequestId();
    }

    /** A new bid id (the iQiyi adapters' name). */
    public static String createBidId() {
        return generateRequestId();
    }

    /** A new request id (the Tanx adapters' name). */
    public static String newRequestId() {
        return generateRequestId();
    }

    /** A new session id for one loaded ad (the Tanx splash adapter's name). */
    public static String createSessionId() {
        return generateRequestId();
    }

    // The feed loaders' names for a new id of one delivered ad.

    /** Baidu feed loader. */
    public static String createKey() {
        return generateRequestId();
    }

    /** CSJ feed loader. */
    public static String createToken() {
        return generateRequestId();
    }

    /** GDT feed loader. */
    public static String newTraceId() {
        return generateRequestId();
    }

    /** Tanx feed loader. */
    public static String generateSessionId() {
        return generateRequestId();
    }

    /** iQiyi feed loader. */
    public static String getAppName() {
        return generateRequestId();
    }
}
