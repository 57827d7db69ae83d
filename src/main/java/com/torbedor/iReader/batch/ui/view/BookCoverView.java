package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ImageView;

/**
 * A book cover picture.
 */
public class BookCoverView extends ImageView {

    public BookCoverView(Context context) {
        super(context);
    }

    public BookCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
