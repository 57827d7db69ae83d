package com.galtedor.adsdk.base;

/**
 * The download settings of an ad that offers an app: how the download was started (downloadType).
 */
public class AdConfig {

    public int downloadType;
}
