package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A book cover picture (the cover view under the name the book-list item layout gives it).
 */
public class BookCoverView extends CoverView {

    public BookCoverView(Context context) {
        super(context);
    }

    public BookCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
