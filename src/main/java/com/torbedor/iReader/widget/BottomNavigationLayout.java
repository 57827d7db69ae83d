package com.torbedor.iReader.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * The bottom action bar of the local file pages.
 */
public class BottomNavigationLayout extends LinearLayout {

    public BottomNavigationLayout(Context context) {
        super(context);
    }

    public BottomNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
