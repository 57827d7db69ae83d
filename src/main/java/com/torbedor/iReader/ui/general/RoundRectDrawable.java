/*
 * Paints a filled rectangle with optional rounded corners and an optional one-pixel outline on any
 * mix of its four sides. draw fills the bounds first. Then, when any frame bit is set, it strokes
 * either a full rounded outline made of lines and quarter arcs, or separate straight edges, one
 * per set bit. Colors, radii and frame bits live in fields. The setters change them and call
 * invalidateSelf so the next draw uses them. The alpha given to setAlpha scales the alpha of both
 * colors at draw time.
 */
package com.torbedor.iReader.ui.general;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * 画圆角矩形
 */
public class RoundRectDrawable extends ShapeDrawable {
    /** 没有外框 */
    private static final int FRAME_NONE = 0;

    /** 左边画框 */
    private static final int FRAME_LEFT = 8;

    /** 顶部画框 */
    private static final int FRAME_TOP = 4;

    /** 右边画框 */
    private static final int FRAME_RIGHT = 2;

    /** 底部画框 */
    private static final int FRAME_BOTTOM = 1;

    /** 所有边框都画 */
    private static final int FRAME_ALL = FRAME_LEFT | FRAME_TOP | FRAME_RIGHT | FRAME_BOTTOM;

    /** 画笔 */
    private Paint paint = new Paint();

    /** 透明度 */
    private int alpha = 255;

    /** 外框标识 */
    private int frameFlags = FRAME_ALL;

    /** 外框颜色 */
    private int frameColor = Color.rgb(223, 223, 223);

    /**
     * Fill color. Its own alpha channel is kept and multiplied by the drawable alpha in draw, so a
     * translucent color stays translucent even at drawable alpha 255.
     */
    private int backgroundColor = Color.BLACK;

    /** x轴半径 */
    private float radiusX;

    /** y轴半径 */
    private float radiusY;

    /**
     * 构造一个无圆角、指定背景色的矩形
     * 
     * @param color
     *            背景颜色
     */
    public RoundRectDrawable(int color) {
        // Zero radii make drawRoundRect fill a plain rectangle and send the outline down the
        // straight-line branch.
        this(0, 0, color);
    }

    /**
     * 构造一个圆角矩形
     * 
     * @param radiusX
     *            x轴半径
     * @param radiusY
     *            y轴半径
     * @param backgroundColor
     *            背景颜色
     */
    public RoundRectDrawable(float radiusX, float radiusY, int backgroundColor) {
        // The RectShape given to ShapeDrawable does no painting, because draw is overridden
        // without calling super and uses its own paint.
        super(new RectShape());
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.backgroundColor = backgroundColor;
        paint.setAntiAlias(true);
        // Stroke width 0 gives a hairline outline one pixel wide whatever the canvas scale.
        paint.setStrokeWidth(0);
    }

    @Override
    public void draw(Canvas canvas) {
        // 画背景色
        paint.setColor(backgroundColor);
        // setColor also resets the paint alpha, so the alpha must be set after it. A color alpha
        // of 128 with drawable alpha 128 gives 128*128/255 = 64.
        paint.setAlpha(Color.alpha(backgroundColor) * alpha / 255);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF();
        // The integer bounds are copied into a RectF because drawRoundRect takes float
        // coordinates.
        rectF.set(getBounds());
        canvas.drawRoundRect(rectF, radiusX, radiusY, paint);

        // 画外框
        if (frameFlags != FRAME_NONE) {
            paint.setColor(frameColor);
            // The frame color's alpha is scaled the same way as the fill's, after setColor for the
            // same reason.
            paint.setAlpha(Color.alpha(frameColor) * alpha / 255);
            paint.setStyle(Paint.Style.STROKE);

            Rect rect = new Rect();
            rect.set(getBounds());

            // Rounded corners are drawn only when all four bits are set. Any partial set of bits
            // gets square edges even with nonzero radii.
            if (frameFlags == FRAME_ALL) {
                if (radiusX == 0 && radiusY == 0) {
                    canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
                    canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
                    // Rect's right and bottom are exclusive, so the right and bottom edges are
                    // drawn one pixel in to stay inside the bounds.
                    canvas.drawLine(rect.right - 1, rect.top, rect.right - 1, rect.bottom, paint);
                    canvas.drawLine(
                            rect.left, rect.bottom - 1, rect.right, rect.bottom - 1, paint);
                } else {
                    // Each corner arc is a quarter of an oval 2*radiusX wide and 2*radiusY tall.
                    // With radii 8 and 6 each oval is 16 by 12, and the straight edges stop 8 or 6
                    // pixels short of the corners.
                    float w = radiusX * 2;
                    float h = radiusY * 2;
                    RectF oval = new RectF();
                    // 左
                    canvas.drawLine(rect.left, rect.top + radiusY, rect.left,
                            rect.bottom - radiusY, paint);
                    // 左上
                    oval.set(rect.left, rect.top, rect.left + w, rect.top + h);
                    // drawArc measures angles clockwise from the positive x axis, so a start of
                    // 180 with a sweep of 90 is the top-left quarter. The other corners start at
                    // 270, 0 and 90.
                    canvas.drawArc(oval, 180, 90, false, paint);
                    // 上
                    canvas.drawLine(rect.left + radiusX, rect.top, rect.right - radiusX, rect.top,
                            paint);
                    // 右上
                    oval.set(rect.right - w, rect.top, rect.right, rect.top + h);
                    canvas.drawArc(oval, 270, 90, false, paint);
                    // 右
                    canvas.drawLine(rect.right - 1, rect.top + radiusY, rect.right - 1,
                            rect.bottom - radiusY, paint);
                    // 右下
                    oval.set(rect.right - w, rect.bottom - h, rect.right, rect.bottom);
                    canvas.drawArc(oval, 0, 90, false, paint);
                    // 下
                    canvas.drawLine(rect.left + radiusX, rect.bottom - 1, rect.right - radiusX,
                            rect.bottom - 1, paint);
                    // 左下
                    oval.set(rect.left, rect.bottom - h, rect.left + w, rect.bottom);
                    canvas.drawArc(oval, 90, 90, false, paint);
                }
            } else {
                // Each set bit draws its whole edge from corner to corner. For example,
                // setHasFrame(false, true, false, true) gives flags 4|1 = 5 and draws only the top
                // and bottom.
                if ((frameFlags & FRAME_LEFT) == FRAME_LEFT) {
                    canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
                }
                if ((frameFlags & FRAME_TOP) == FRAME_TOP) {
                    canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
                }
                if ((frameFlags & FRAME_RIGHT) == FRAME_RIGHT) {
                    canvas.drawLine(rect.right - 1, rect.top, rect.right - 1, rect.bottom, paint);
                }
                if ((frameFlags & FRAME_BOTTOM) == FRAME_BOTTOM) {
                    canvas.drawLine(rect.left, rect.bottom - 1, rect.right, rect.bottom - 1, paint);
                }
            }
        }
    }

    @Override
    public Drawable mutate() {
        // The copy carries the radii, both colors and the frame bits, but its drawable alpha
        // starts again at 255.
        RoundRectDrawable copy = new RoundRectDrawable(radiusX, radiusY, backgroundColor);
        copy.frameColor = frameColor;
        copy.frameFlags = frameFlags;
        return copy;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because either color or the drawable alpha may be partly
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // draw recomputes the paint alpha from this stored value on every call, so the stored
        // value is the one that counts.
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * 设置背景颜色
     * 
     * @param color
     *            背景颜色
     */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidateSelf();
    }

    /**
     * 设置外框颜色
     * 
     * @param color
     *            外框颜色
     */
    public void setFrameColor(int color) {
        this.frameColor = color;
        invalidateSelf();
    }

    /**
     * 设置是否有外框
     * 
     * @param hasFrame
     *            是否有外框
     */
    public void setHasFrame(boolean hasFrame) {
        // Turning the frame on sets all four bits, which is the only setting that draws rounded
        // outline corners.
        frameFlags = hasFrame ? FRAME_ALL : FRAME_NONE;
        invalidateSelf();
    }

    /**
     * 设置哪边有边框
     * 
     * @param left
     *            左边
     * @param top
     *            顶部
     * @param right
     *            右边
     * @param bottom
     *            底部
     */
    public void setHasFrame(boolean left, boolean top, boolean right, boolean bottom) {
        // Starting from none means bits set by an earlier call do not carry over. All four true
        // gives FRAME_ALL and the rounded outline.
        frameFlags = FRAME_NONE;
        if (left) {
            frameFlags |= FRAME_LEFT;
        }
        if (top) {
            frameFlags |= FRAME_TOP;
        }
        if (right) {
            frameFlags |= FRAME_RIGHT;
        }
        if (bottom) {
            frameFlags |= FRAME_BOTTOM;
        }
        invalidateSelf();
    }
}
