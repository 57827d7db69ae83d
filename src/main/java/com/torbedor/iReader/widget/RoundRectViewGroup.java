package com.torbedor.iReader.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * A container with rounded corners.
 */
public class RoundRectViewGroup extends LinearLayout {

    public RoundRectViewGroup(Context context) {
        super(context);
    }

    public RoundRectViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
