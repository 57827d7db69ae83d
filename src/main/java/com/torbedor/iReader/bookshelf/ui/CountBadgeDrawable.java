/*
 * Draws a count badge, a theme drawable tinted with a theme color and white bold text centered on
 * top. Bounds start as a fixed square and, with autoSize on, setText resizes the square to fit the
 * text. Nothing is drawn while the text is empty.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

public class CountBadgeDrawable extends Drawable {

    /**
     * Computed once when the class loads, from the application context, and used as the starting
     * bounds of every badge.
     */
    public static int BADGE_WIDTH = Util.dipToPixel2(APP.getAppContext(), 24);
    public static int BADGE_HEIGHT = Util.dipToPixel2(APP.getAppContext(), 24);
    /**
     * When true, each setText call recomputes the bounds from the text size.
     */
    private final boolean autoSize;
    private final int borderWidth;
    private final Drawable background;
    private final Paint textPaint;
    private final Context context;
    /**
     * Starts empty, so a new badge draws nothing until setText gives it text.
     */
    private String text = "";

    public CountBadgeDrawable(Context context, boolean autoSize) {
        this(context, autoSize, R.drawable.bookshelf_edit_num, Util.dipToPixel(context, 10));
    }

    public CountBadgeDrawable(Context context, boolean autoSize, int bg, int textSize) {
        this.context = context;
        this.autoSize = autoSize;
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(textSize);
        background = ThemeManager.getInstance().getDrawable(bg);
        // SRC_ATOP keeps the background's shape and paints the theme color over it.
        background.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_image_color2), PorterDuff.Mode.SRC_ATOP);
        borderWidth = Util.dipToPixel2(context, 1);
        // A default square of BADGE_WIDTH by BADGE_HEIGHT until setText resizes it.
        setBounds(0, 0, BADGE_WIDTH, BADGE_HEIGHT);
    }

    public void setText(String text) {
        this.text = text;

        // The side is the larger of the text width and height plus 8 dip on each side; text 12 px
        // wide and 10 px high gives a side of 12 plus twice the 8-dip pixel value. text must not
        // be null here.
        if (autoSize) {
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            int max = Math.max(rect.width(), rect.height());
            setBounds(new Rect(0, 0, max + Util.dipToPixel(APP.getAppContext(), 8) * 2, max + Util.dipToPixel(APP.getAppContext(), 8) * 2));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // A null background or empty text skips drawing entirely.
        if (background != null && !TextUtils.isEmpty(text)) {
            Rect bounds = getBounds();
            background.setBounds(bounds);
            background.draw(canvas);
            // The text is drawn over the full bounds with an offset of minus the one-dip border
            // width.
            UiUtil.drawTextLine(canvas, text, new RectF(bounds), Gravity.CENTER, textPaint, -borderWidth);
        }
    }

    /**
     * Alpha and color filters set from outside are ignored; the tint from the constructor stays.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
