package com.torbedor.iReader.local.ui;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ImageView;

/**
 * The type icon of a local file.
 */
public class LocalIconImageView extends ImageView {

    public LocalIconImageView(Context context) {
        super(context);
    }

    public LocalIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
