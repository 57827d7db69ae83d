package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view of the share panels; its edges bounce back like the system's overscroll.
 */
public class ReboundScrollViewHorizontal extends HorizontalScrollView {

    public ReboundScrollViewHorizontal(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public ReboundScrollViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
