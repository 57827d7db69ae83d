package com.galtedor.adsdk.base;

/**
 * The download settings of an ad that offers an app: how the download was started (downloadType).
 */
public class AdConfig {

    public int downloadType;

    /** Whether the download trace callback is sent for this ad (off unless the ad turns it on). */
    private boolean traceEnabled;

    public boolean isTraceEnabled() {
        return traceEnabled;
    }
}
