package com.torbedor.iReader.ui.view.widget.slidingBar;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.HorizontalScrollView;

/**
 * A strip of tabs with a sliding indicator.
 */
public class SlidingTabStrip extends HorizontalScrollView {

    public SlidingTabStrip(Context context) {
        super(context);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
