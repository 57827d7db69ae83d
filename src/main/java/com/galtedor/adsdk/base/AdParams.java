package com.galtedor.adsdk.base;

/**
 * A mediated feed ad's video as NativeAdController hands it to the SDK's video layout: the
 * layout's video config with the ad's texts, ids and size.
 */
public class AdParams extends NativeVideoConfig {
    public String desc;
    public String posId;
    public String adSource;
    public String creativeId;
    public int width;
    public int videoDuration;
    public boolean mute;
}
