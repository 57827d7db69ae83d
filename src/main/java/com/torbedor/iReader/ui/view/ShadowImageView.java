package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ImageView;

/**
 * An image view with a drop shadow.
 */
public class ShadowImageView extends ImageView {

    public ShadowImageView(Context context) {
        super(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
