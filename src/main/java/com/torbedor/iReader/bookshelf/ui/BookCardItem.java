/*
 * Abstract base for bookshelf card items that build their own view, carrying the Context plus a
 * package-visible enabled flag and left, right and top margins.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BookCardItem {
    boolean enabled = true;
    int marginLeft = 15;
    int marginRight = 15;
    int marginTop = 8;
    protected Context context;

    public BookCardItem(Context context){
        this.context = context;
    }

    /**
     * Creates the item view, reusing convertView when given.
     */
    abstract public View createView(View convertView, ViewGroup parent);

}
