package com.torbedor.iReader.online.ui.booklist;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * The search box area of the book-list "add book" page.
 */
public class BookListSearchBookFrameLayout extends FrameLayout {

    public BookListSearchBookFrameLayout(Context context) {
        super(context);
    }

    public BookListSearchBookFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
