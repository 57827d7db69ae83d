/*
 * Holds one falling gift: its bitmap, integer position, size factor, per-frame speed and its start
 * delay in milliseconds. Instances are built only through GiftItemBuilder and read by the rain
 * view for moving and drawing. Afterwards only x and y change, through their public setters.
 */
package com.galtedor.adsdk.view.gift;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * 礼物雨中的单个礼物
 */
public class GiftItem {
    private int x;
    private int y;
    /**
     * Multiplier on the drawn size; the rain view picks it in the range 1.0 to 2.0.
     */
    private float scale;
    /**
     * Pixels added to x and y on each animation frame.
     */
    private int speedX;
    private int speedY;
    private Bitmap bitmap;
    /**
     * Milliseconds after the rain's start time before this item is moved or drawn.
     */
    private int delay;

    private GiftItem(GiftItemBuilder builder) {
        this.delay = builder.delay;
        this.bitmap = builder.bitmap;
        this.scale = builder.scale;
        this.setX(builder.x);
        this.setY(builder.y);
        this.speedX = builder.speedX;
        this.speedY = builder.speedY;
    }

    public int getDelay() {
        return delay;
    }

    public void setX(int pX) {
        x = pX;
    }

    /**
     * The hit box has its top-left corner at (x, y) and is sized from the bitmap's own pixels times scale. A null
     * bitmap never hits.
     */
    public boolean isTouched(int pX, int pY) {
        if (bitmap != null) {
            // Example: at (10, 20) with a 40x30 bitmap and scale 1.5, the box spans x 10..70 and y
            // 20..65. RectF.contains includes the left and top edges but not the right and bottom
            // edges.
            RectF rectF = new RectF(x, y, x + bitmap.getWidth() * scale, y
                    + bitmap.getHeight() * scale);
            return rectF.contains(pX, pY);
        } else {
            return false;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setY(int pY) {
        y = pY;
    }

    public float getScale() {
        return scale;
    }

    public int getSpeedX() {
        return speedX;
    }

    public int getSpeedY() {
        return speedY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Fields left unset stay at Java defaults (0, 0.0f or null), and build() passes them through
     * without checks.
     */
    public static final class GiftItemBuilder {
        private int x;
        private int y;
        private float scale;
        private int speedX;
        private int speedY;
        private Bitmap bitmap;
        private int delay;

        public GiftItemBuilder() {
        }

        public GiftItemBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public GiftItemBuilder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public GiftItemBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public GiftItem build() {
            return new GiftItem(this);
        }

        public GiftItemBuilder setSpeedY(int speedY) {
            this.speedY = speedY;
            return this;
        }

        public GiftItemBuilder setX(int x) {
            this.x = x;
            return this;
        }

        public GiftItemBuilder setY(int y) {
            this.y = y;
            return this;
        }
    }
}
