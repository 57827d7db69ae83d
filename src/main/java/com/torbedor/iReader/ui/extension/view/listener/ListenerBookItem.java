package com.torbedor.iReader.ui.extension.view.listener;

import android.view.View;

import com.torbedor.iReader.bookshelf.item.BookHolder;

/**
 * The clicked item arrives as the shelf's BookHolder.
 */
public interface ListenerBookItem {
    /**
     * The click passes the clicked view along with the item.
     */
    void onItemClick(View v, BookHolder book);
}
