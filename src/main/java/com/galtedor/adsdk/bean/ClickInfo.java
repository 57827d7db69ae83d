package com.galtedor.adsdk.bean;

/**
 * Where a click on an ad went down and up, in the ad view's pixels, as the interaction widgets
 * report it (InteractListener.onClick); -999 means the point is not known.
 */
public class ClickInfo {

    public static final int UNKNOWN = -999;

    public int downX = UNKNOWN;
    public int downY = UNKNOWN;
    public int upX = UNKNOWN;
    public int upY = UNKNOWN;

    public ClickInfo() {
    }

    public ClickInfo(int downX, int downY, int upX, int upY) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
    }

    /**
     * A click whose points are not known (a click sent for the ad as a whole).
     */
    public static ClickInfo getDefault() {
        return new ClickInfo();
    }

    public ClickInfo copy() {
        return new ClickInfo(downX, downY, upX, upY);
    }
}
