package com.galtedor.adsdk.comm;

/**
 * Height/width ratios above which the video player crops instead of fitting.
 */
public class DisplayConfig {

    /**
     * A video taller than this (height / width) is center-cropped in its texture view.
     */
    public static float tallVideoRatio = 1.5f;

    /**
     * A cover taller than this (height / width) is center-cropped in the placeholder image.
     */
    public static float coverCropRatio = 1.5f;
}
