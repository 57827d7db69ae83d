package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.tools.Util;

/**
 * The main part of the selection menu. It draws a small arrow towards the selection: on its bottom
 * edge when the menu is above the text (position 0), on its top edge otherwise.
 */
public class DictHighlightLinearLayout extends LinearLayout {

    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private int windowPosition;
    private TwoPointF point;
    /** the menu's left edge on the page, which the selection's x is measured from */
    private int menuLeft;

    public DictHighlightLinearLayout(Context context) {
        this(context, null);
    }

    public DictHighlightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        setWillNotDraw(false);
    }

    public void setWindowPosition(int position) {
        windowPosition = position;
        invalidate();
    }

    public void setPoint(TwoPointF point) {
        this.point = point;
        invalidate();
    }

    public void updateLeft(int left) {
        menuLeft = left;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (point == null) {
            return;
        }
        int size = Util.dipToPixel2(6);
        float x = Math.max(size, Math.min(getWidth() - size, point.mPoint1.x - menuLeft));
        arrow.reset();
        if (windowPosition == 0) {
            arrow.moveTo(x - size, getHeight() - size);
            arrow.lineTo(x + size, getHeight() - size);
            arrow.lineTo(x, getHeight());
        } else {
            arrow.moveTo(x - size, size);
            arrow.lineTo(x + size, size);
            arrow.lineTo(x, 0);
        }
        arrow.close();
        canvas.drawPath(arrow, arrowPaint);
    }
}
