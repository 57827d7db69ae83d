package com.torbedor.iReader.bookshelf.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import color.ColorUtils2;

/**
 * Badge over a folder: a translucent rectangle with fixed text, plus a triangle inside the bottom
 * offset at the right edge.
 */
public class FolderBadgeDrawable extends BitmapDrawable {

    public static final int LARGE_MARGIN = Util.dipToPixel2(APP.getAppContext(), 20);
    public static final int SMALL_MARGIN = Util.dipToPixel2(APP.getAppContext(), 5);
    public static final int TINY_MARGIN = Util.dipToPixel2(APP.getAppContext(), 3);
    private Paint fillPaint;    // fill color of the badge path
    private TextPaint textPaint;    // paint color and properties of the text
    private Path arrowPath;    // arrow path of the badge, bottom right
    private Rect textBounds;
    private String text;    // text draw inside the fill region
    private int bottomOffset;    // space left below the fill rectangle
    private int arrowHeight;    // height of the arrow drawn on the bottom-right corner
    private int textX, textY;    // position to draw the text on bounds

    public FolderBadgeDrawable() {
        initPaints();
    }

    public void initPaints() {
        // semi-transparent fill of the badge
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // colorContent at half alpha. The rectangle and the arrow share this paint.
        fillPaint.setColor(ColorUtils2.applyAlpha(APP.getAppContext().getResources().getColor(R.color.colorContent), 0.5f));

        // arrow on the bottom-right corner
        arrowPath = new Path();

        // color and properties of the text inside the badge fill region
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(APP.getAppContext().getResources().getColor(R.color.color_fffcfcfc));
        textPaint.setTextSize(Util.sp2px(APP.getAppContext(), 9));
        textBounds = new Rect();
        text = APP.getAppContext().getString(R.string.bookshelf_add_local_book);
    }

    /**
     * Call this before the bounds are set. onBoundsChange reads arrowHeight, bottomOffset and
     * textBounds, so later changes apply only after the next bounds change.
     */
    public void setLayout(boolean isSmall, int arrowHeight, int lowerMargin) {
        this.arrowHeight = arrowHeight;
        bottomOffset = lowerMargin;
        if (isSmall) {
            textPaint.setTextSize(Util.sp2px(APP.getAppContext(), 5));
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        } else {
            textPaint.setTextSize(Util.sp2px(APP.getAppContext(), 9));
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        }
    }


    @Override
    public void draw(Canvas canvas) {

        canvas.drawRect(getBounds().left, getBounds().top,
                getBounds().right, getBounds().bottom - bottomOffset, fillPaint);
        // ascent() is negative, so subtracting it turns the text top into the baseline.
        canvas.drawText(text, textX, textY - textPaint.ascent(), textPaint);
        canvas.drawPath(arrowPath, fillPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        arrowPath.reset();
        // Uses height() as a y coordinate, so the arrow and the text line up only when the bounds
        // top is 0.
        arrowPath.moveTo(getBounds().right, getBounds().height() - bottomOffset + arrowHeight);
        arrowPath.lineTo(getBounds().right, getBounds().height() - bottomOffset);
        arrowPath.lineTo(getBounds().right - arrowHeight, getBounds().height() - bottomOffset);
        arrowPath.close();
        // Centres the text horizontally. For example, width 100 and text width 40 give x = 30.
        // Vertical centring covers only the area above bottomOffset.
        textX = (getBounds().width() - (textBounds.right - textBounds.left)) / 2;
        textY = (getBounds().height() - bottomOffset
                - (int) (textPaint.descent() - textPaint.ascent())) / 2;
    }


}
