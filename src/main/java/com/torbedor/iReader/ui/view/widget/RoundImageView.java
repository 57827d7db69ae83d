package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torbedor.iReader.tools.Util;

/**
 * Image view drawn as a circle (type 0) or with rounded corners (type 1), with an optional border.
 */
public class RoundImageView extends ImageView {

    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND = 1;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type = TYPE_CIRCLE;
    private int borderWidth;
    private int cornerRadius = Util.dipToPixel2(4);

    public RoundImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /** the corner radius of type 1, in pixels */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (type == TYPE_CIRCLE) {
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
