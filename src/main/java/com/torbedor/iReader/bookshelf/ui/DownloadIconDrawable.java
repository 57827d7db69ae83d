package com.torbedor.iReader.bookshelf.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

/**
 * Round marker in the corner of a shelf cover holding a small icon (download state, edit
 * selection). The circle takes the colour filter, the icon keeps its own colours.
 */
public class DownloadIconDrawable extends Drawable {

    public static final int ICON_WIDTH = Util.dipToPixel2(APP.getAppContext(), 22);
    public static final int ICON_HEIGHT = ICON_WIDTH;
    public static final int WIDTH = ICON_WIDTH;
    public static final int HEIGHT = ICON_HEIGHT;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownloadIconDrawable() {
        circlePaint.setColor(0x99000000);
        setBounds(0, 0, ICON_WIDTH, ICON_HEIGHT);
    }

    /**
     * Draws the circle and, inside it, the drawable resource icon.
     */
    public void drawIcon(Canvas canvas, int icon) {
        draw(canvas);
        if (icon == 0) {
            return;
        }
        Drawable drawable = APP.getResources().getDrawable(icon);
        if (drawable != null) {
            Rect bounds = getBounds();
            int inset = bounds.width() / 5;
            drawable.setBounds(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
            drawable.draw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f,
                circlePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
