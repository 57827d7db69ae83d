/*
 * Draws a bitmap stretched to the full width it is given, with a height that keeps the bitmap's
 * aspect ratio. onMeasure computes the source and destination rectangles that onDraw then uses, so
 * setting a bitmap requests a layout pass before it is drawn.
 */
package com.torbedor.iReader.knowledge.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.cache.VolleyLoader;

public class ResizeImageView extends View {

    private Rect srcRect;
    private RectF dstRect;
    private Bitmap bitmap;

    public ResizeImageView(Context context) {
        this(context, null);
    }

    public ResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRects(context);
    }

    private void initRects(Context context) {
        srcRect = new Rect();
        dstRect = new RectF();
    }

    /**
     * A recycled bitmap counts as absent, so it is neither measured nor drawn.
     */
    private boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Layout and redraw are requested only when the new bitmap is usable.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (hasBitmap()) {
            requestLayout();
            invalidate();
        }
    }

    public void setBitmapResId(int resId) {
        // Ids of zero or less are ignored, and the current bitmap is kept.
        if (resId > 0) {
            this.bitmap = VolleyLoader.getInstance().get(getContext(), resId);
            if (hasBitmap()) {
                requestLayout();
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasBitmap()) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 400x300 bitmap in a 1080px-wide spec gets h = 300*1080/400 = 810. Only the width
        // spec's size is used; its mode is ignored.
        if (hasBitmap()) {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = (int) (1f * srcRect.height() * w / srcRect.width());
            dstRect.set(0, 0, w, h);
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
