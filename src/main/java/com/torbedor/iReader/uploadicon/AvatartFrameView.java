package com.torbedor.iReader.uploadicon;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * The frame of the user's avatar picture.
 */
public class AvatartFrameView extends FrameLayout {

    public AvatartFrameView(Context context) {
        super(context);
    }

    public AvatartFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
