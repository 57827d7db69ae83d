/*
 * Draws a centred row of page-indicator dots, with the current page in the selected colour and the
 * rest in the normal colour. setPageCount and setCurrentIndex store the state that onDraw reads.
 * Once there is at least one page, onMeasure reports a fixed width sized for seven dots.
 */
package com.torbedor.iReader.bookshelf.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.torbedor.iReader.tools.Util;

public class BSPagerPointView extends View {

    /*the point color*/
    private int normalColor;
    private int selectedColor;

    private int dotRadius;
    private int smallDotRadius;
    private int dotSpacing;

    /**
     * onMeasure reserves width for this many dots, whatever the page count.
     */
    private final int maxVisibleCount = 7;
    private int pageCount;
    private int currentIndex;

    private Paint paint;

    public BSPagerPointView(Context context) {
        this(context, null);
    }

    public BSPagerPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BSPagerPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        normalColor = 0xffd8d8d8;
        selectedColor = 0xffe8554d;
        // Sizes are given as diameters in dp, converted to pixels, then halved into radii.
        dotRadius = Util.dipToPixel(getContext(), 6.67f) / 2;
        smallDotRadius = Util.dipToPixel(getContext(), 4.33f) / 2;
        dotSpacing = Util.dipToPixel(getContext(), 3);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Indices at or past the page count are ignored, so set the page count first. A negative index
     * is stored as is.
     */
    public void setCurrentIndex(int index) {
        if (index >= pageCount) {
            return;
        }
        currentIndex = index;
        invalidate();
    }

    /**
     * Only stores the count, with no invalidate or requestLayout, so the new count appears after
     * the next redraw and measure.
     */
    public void setPageCount(int count) {
        pageCount = count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= maxVisibleCount) {
            // Centres the row. With dotRadius 10, dotSpacing 9 and 3 pages the row is 2×10×3 + 9×2
            // = 78 pixels wide, so on a 200-pixel view it starts at x = 61 and the dot centres
            // fall at 71, 100 and 129.
            int allDotWidth = dotRadius * 2 * pageCount + dotSpacing * (pageCount - 1);
            int mStartX = (getWidth() - allDotWidth) / 2;
            for (int i = 0; i < pageCount; i++) {
                if (i == currentIndex) {
                    paint.setColor(selectedColor);
                } else {
                    paint.setColor(normalColor);
                }
                // Each centre is the row start plus one radius plus i steps of one diameter and
                // one gap. Vertically it sits at half the view height, ignoring padding.
                canvas.drawCircle(mStartX + dotRadius + i * (dotRadius * 2 + dotSpacing), getHeight() / 2, dotRadius, paint);
            }
        } else {
            int midIndex = maxVisibleCount / 2;
            if (currentIndex >= midIndex) {
                int startIndex = pageCount - midIndex;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pages, the default View measuring is used.
        if (pageCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Width covers seven dots and six gaps, regardless of pageCount, horizontal padding or the
        // measure specs. Height adds the vertical padding to one dot diameter.
        int width = dotRadius * 2 * maxVisibleCount + dotSpacing * (maxVisibleCount - 1);
        int height = getPaddingBottom() + getPaddingTop() + dotRadius * 2;
        setMeasuredDimension(width, height);
    }
}
