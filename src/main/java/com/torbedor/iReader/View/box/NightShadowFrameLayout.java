package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * A frame layout that the night theme darkens.
 */
public class NightShadowFrameLayout extends FrameLayout {

    public NightShadowFrameLayout(Context context) {
        super(context);
    }

    public NightShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
