package com.torbedor.ReadComponent.ReadModule.Tools.gallery;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

/**
 * The container of the book gallery pager.
 */
public class GalleryRelativeLayout extends RelativeLayout {

    public GalleryRelativeLayout(Context context) {
        super(context);
    }

    public GalleryRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
