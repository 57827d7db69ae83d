/*
 * Stands in for the UBiX ad SDK's com.ubix.ssp.open.AdSize: the size an express ad is laid out at.
 */
package com.ubix.ssp.open;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
