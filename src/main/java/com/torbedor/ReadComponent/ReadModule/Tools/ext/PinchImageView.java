package com.torbedor.ReadComponent.ReadModule.Tools.ext;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ImageView;

/**
 * An image view for a picture the reader can pinch to zoom.
 */
public class PinchImageView extends ImageView {

    public PinchImageView(Context context) {
        super(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
