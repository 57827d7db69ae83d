/*
 * Draws a run of text as a filled rounded box in color, with the text on top in textColor, as a
 * ReplacementSpan whose public fields the caller sets before layout. getSize measures the text at
 * textSize and typeface, adds text and box padding on both sides, then stores that width and
 * returns it truncated to int. draw reuses the stored width for the box. Both methods set size and
 * typeface on the paint passed in.
 */
package com.torbedor.iReader.sign;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

class RoundedTagSpan extends ReplacementSpan {
    private float width;
    @ColorInt
    public int color;
    @ColorInt
    public int textColor;
    @Nullable
    public Typeface typeface;
    public float textSize = Util.sp2px(APP.getAppContext(), 14);
    public int textLeftPadding = Util.dipToPixel2(3);
    public int boxTopPadding = Util.dipToPixel2(2);
    public int textRightPadding = Util.dipToPixel2(3);
    public int boxBottomPadding = Util.dipToPixel2(2);
    public int boxLeftPadding = Util.dipToPixel2(2);
    public int boxRightPadding = Util.dipToPixel2(2);
    public int cornerRadius = Util.dipToPixel2(2);

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        if (typeface != null) paint.setTypeface(typeface);
        // Example where 1 dp is 2 px: text measuring 40 px gives 40 + 6 + 6 + 4 + 4 = 60.
        width = paint.measureText(text, start, end) + textLeftPadding + textRightPadding + boxLeftPadding + boxRightPadding;
        return (int) width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The box height follows the metrics of the paint, read after textSize is
        // applied, then widened by the top and bottom box padding.
        paint.setTextSize(textSize);
        if (typeface != null) paint.setTypeface(typeface);
        final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        paint.setColor(color);
        paint.setAntiAlias(true);
        RectF bounds = new RectF();
        // The box is inset by the box padding inside the measured width. The text starts
        // textLeftPadding further in, on the line's baseline y.
        bounds.left = x + boxLeftPadding;
        bounds.top = y + fm.top - boxTopPadding;
        bounds.right = x + width - boxRightPadding;
        bounds.bottom = y + fm.bottom + boxBottomPadding;
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, bounds.left + textLeftPadding, y, paint);
    }
}
