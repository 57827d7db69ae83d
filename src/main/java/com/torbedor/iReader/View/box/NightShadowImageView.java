package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that the night theme darkens.
 */
public class NightShadowImageView extends ImageView {

    public NightShadowImageView(Context context) {
        super(context);
    }

    public NightShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
