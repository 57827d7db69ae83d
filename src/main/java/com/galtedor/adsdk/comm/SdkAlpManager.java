package com.galtedor.adsdk.comm;

/**
 * Holds the SDK's "alp" value sent with ad requests; empty (not sent) until one is given.
 */
public class SdkAlpManager {

    private static final SdkAlpManager INSTANCE = new SdkAlpManager();

    private String alp = "";

    public static SdkAlpManager getInstance() {
        return INSTANCE;
    }

    public String getAlp() {
        return alp;
    }
}
