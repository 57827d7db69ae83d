package com.torbedor.ui.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * A pull-to-refresh container of a list.
 */
public class SmartRefreshLayout extends FrameLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
