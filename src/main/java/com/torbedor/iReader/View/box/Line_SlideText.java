package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * One row of a settings list: a title with a value or arrow on the right.
 */
public class Line_SlideText extends LinearLayout {

    public Line_SlideText(Context context) {
        super(context);
    }

    public Line_SlideText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
