package com.torbedor.iReader.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ImageView;

/**
 * A comic page picture that can be zoomed.
 */
public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
