package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

/**
 * A relative layout that the night theme darkens.
 */
public class NightShadowRelativeLayout extends RelativeLayout {

    public NightShadowRelativeLayout(Context context) {
        super(context);
    }

    public NightShadowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
