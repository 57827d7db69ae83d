package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * A linear layout that the night theme darkens.
 */
public class NightShadowLinearLayout extends LinearLayout {

    public NightShadowLinearLayout(Context context) {
        super(context);
    }

    public NightShadowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
