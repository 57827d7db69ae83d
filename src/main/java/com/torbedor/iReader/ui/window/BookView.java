package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torbedor.iReader.tools.Util;

/**
 * A book cover picture, optionally with rounded corners and a soft shadow line under it.
 */
public class BookView extends ImageView {

    private boolean roundCover;
    private int radius = Util.dipToPixel2(4);
    private boolean shadow = true;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        shadowPaint.setColor(Color.argb(0x20, 0, 0, 0));
    }

    public void setShowRoundCover(boolean round) {
        roundCover = round;
        invalidate();
    }

    public void setShowRoundCover(boolean round, int radius) {
        this.radius = radius;
        setShowRoundCover(round);
    }

    public void setNeedRoundShadow(boolean need) {
        shadow = need;
        invalidate();
    }

    public void setNoShadow() {
        setNeedRoundShadow(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadow) {
            canvas.drawRect(0, getHeight() - Util.dipToPixel2(2), getWidth(), getHeight(), shadowPaint);
        }
        if (roundCover && radius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
