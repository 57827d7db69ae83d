package com.torbedor.iReader.JNI.tuya;

/**
 * Stand-in for the handwriting library's track point (its native side is not in the tree; the
 * stand-in library UiControl.c makes these): the type that JNITuyaSingleTrackEditor.listPoints
 * returns, one point as addPoint gave it.
 */
public class JNITuyaTrackPoint {
    public final float x;
    public final float y;
    public final int isPen;
    public final float pressure;

    JNITuyaTrackPoint(float x, float y, int isPen, float pressure) {
        this.x = x;
        this.y = y;
        this.isPen = isPen;
        this.pressure = pressure;
    }
}
