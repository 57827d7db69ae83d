package com.galtedor.adsdk.base;

/**
 * Where an ad was clicked, in the ad view's pixels (or logical pixels once converted).
 */
public class ClickPoint {

    public int x;
    public int y;

    public ClickPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
