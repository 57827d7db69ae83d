/*
 * A plain View subclass with no behavior of its own, carrying three display-mode constants
 * numbered 1 to 3.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.view.View;

public class BookshelfItemView extends View {

    public static final int MODE_LIST = 1;
    
    public static final int MODE_GRID = 2;
    
    public static final int MODE_COVER = 3;

    public BookshelfItemView(Context context) {
        super(context);
    }
}
