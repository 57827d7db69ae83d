package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root frame of the shelf tab: holds the shelf head parent, the empty view and the tool layout.
 * Views such as the recommendation tip are laid over the shelf by adding them here.
 */
public class FrameLayoutWithListener extends FrameLayout {

    public FrameLayoutWithListener(Context context) {
        super(context);
    }

    public FrameLayoutWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
