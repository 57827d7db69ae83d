package com.torbedor.iReader.ui.view.newuserundertake.tagplanet.view;

/**
 * One tag on the rotating tag planet (ui.TagPlanet): its place on the sphere, how it is drawn after
 * rotation (position, scale, alpha) and its colour. depth is the tag's weight, which sets its colour
 * between the planet's dim and highlight colours.
 */
public class TagItem {
    private final int depth;
    private float x;
    private float y;
    private float z;
    private float rotatedX;
    private float rotatedY;
    private float scale = 1.0F;
    private float alpha = 1.0F;
    private float[] color;

    public TagItem(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }

    /** Nearer tags have a larger scale and sort after (are drawn over) farther ones. */
    public float getSortValue() {
        return scale;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public void setRotatedX(float rotatedX) {
        this.rotatedX = rotatedX;
    }

    public void setRotatedY(float rotatedY) {
        this.rotatedY = rotatedY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(float[] color) {
        this.color = color;
    }
}
