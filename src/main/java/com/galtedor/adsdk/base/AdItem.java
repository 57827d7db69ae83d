package com.galtedor.adsdk.base;

/**
 * One ad of the ad server's answer for an SDK slot (BaseSdkData.ads).
 */
public class AdItem {
}
