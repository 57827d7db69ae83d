package com.galtedor.adsdk.base;

/**
 * The download settings of an ad that offers an app: how the download was started (downloadType).
 */
public class AdConfig {

    public int downloadType;

    /** The ad this download belongs to (null when built without one). */
    public BaseAdData adData;

    /** Name of the APK file the download is saved as. */
    public String fileName;

    /** Whether the download trace callback is sent for this ad (off unless the ad turns it on). */
    private boolean traceEnabled;

    public AdConfig() {
    }

    public AdConfig(BaseAdData adData) {
        this.adData = adData;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }
}
