package com.torbedor.iReader.handwrite.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * A linear layout of the handwriting notebook that takes gestures.
 */
public class LinearLayoutGestureDetector extends LinearLayout {

    public LinearLayoutGestureDetector(Context context) {
        super(context);
    }

    public LinearLayoutGestureDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
