/*
 * Holds what drawing a video ad needs: two bitmaps, a flag for the default rectangle, left and
 * right coordinates and four corner values. Everything goes through plain accessors with no
 * checks, so each value stays exactly as set.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.graphics.Bitmap;

public class VideoDrawingCacheEntity {
    /**
     * Both bitmaps are null until set, and the getters return the stored reference rather than a
     * copy.
     */
    private Bitmap playBtnBitmap;
    private Bitmap videoBitmap;
    /**
     * Defaults to false until setDrawDefaultRect is called.
     */
    private boolean isDrawDefaultRect;
    /**
     * No rule ties the left coordinates to the right ones, so any int, including negatives, is
     * stored.
     */
    private int leftX;
    private int leftY;
    /**
     * The four corner fields default to 0 and are set one by one, and nothing keeps them
     * consistent.
     */
    private int leftTopCorner;
    private int rightX;
    private int rightY;
    private int rightTopCorner;
    private int rightBottomCorner;
    private int leftBottomCorner;

    public int getLeftBottomCorner() {
        return leftBottomCorner;
    }

    public int getLeftTopCorner() {
        return leftTopCorner;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getLeftY() {
        return leftY;
    }

    public Bitmap getPlayBtnBitmap() {
        return playBtnBitmap;
    }

    public int getRightBottomCorner() {
        return rightBottomCorner;
    }

    public int getRightTopCorner() {
        return rightTopCorner;
    }

    public int getRightX() {
        return rightX;
    }

    public int getRightY() {
        return rightY;
    }

    public Bitmap getVideoBitmap() {
        return videoBitmap;
    }

    /**
     * JavaBeans sees this pair as the property drawDefaultRect, since the boolean getter uses the
     * is prefix and the setter drops it.
     */
    public boolean isDrawDefaultRect() {
        return isDrawDefaultRect;
    }

    public void setDrawDefaultRect(boolean drawDefaultRect) {
        isDrawDefaultRect = drawDefaultRect;
    }

    public void setLeftBottomCorner(int leftBottomCorner) {
        this.leftBottomCorner = leftBottomCorner;
    }

    public void setLeftTopCorner(int leftTopCorner) {
        this.leftTopCorner = leftTopCorner;
    }

    public void setLeftX(int leftX) {
        this.leftX = leftX;
    }

    public void setLeftY(int leftY) {
        this.leftY = leftY;
    }

    public void setPlayBtnBitmap(Bitmap playBtnBitmap) {
        this.playBtnBitmap = playBtnBitmap;
    }

    public void setRightBottomCorner(int rightBottomCorner) {
        this.rightBottomCorner = rightBottomCorner;
    }

    public void setRightTopCorner(int rightTopCorner) {
        this.rightTopCorner = rightTopCorner;
    }

    public void setRightX(int rightX) {
        this.rightX = rightX;
    }

    public void setRightY(int rightY) {
        this.rightY = rightY;
    }

    public void setVideoBitmap(Bitmap videoBitmap) {
        this.videoBitmap = videoBitmap;
    }
}
