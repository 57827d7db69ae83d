package com.torbedor.iReader.bookshelf.ui.bookDetail;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

/**
 * The page indicator text of the book-detail gallery.
 */
public class PagerTextView extends TextView {

    public PagerTextView(Context context) {
        super(context);
    }

    public PagerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
