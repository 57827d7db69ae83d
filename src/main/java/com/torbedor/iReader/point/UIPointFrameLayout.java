package com.torbedor.iReader.point;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * A frame that can carry a red point over its content.
 */
public class UIPointFrameLayout extends FrameLayout {

    public UIPointFrameLayout(Context context) {
        super(context);
    }

    public UIPointFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
