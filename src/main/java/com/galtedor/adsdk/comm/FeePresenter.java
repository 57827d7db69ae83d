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

    /** A new id for one ad request (the short name the GDT splash and Kuaishou interstitial adapters call). */
    public static String a() {
        return generateRequestId();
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
}
