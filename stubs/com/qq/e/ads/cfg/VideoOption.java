/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.cfg.VideoOption: how an ad's video plays
 * (here, the size of the video area).
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    private final int width;
    private final int height;

    public VideoOption(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
