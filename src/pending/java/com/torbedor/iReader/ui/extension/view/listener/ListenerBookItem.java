package com.torbedor.iReader.ui.extension.view.listener;

import android.view.View;

import com.torbedor.iReader.bookshelf.item.AdListener;

/**
 * The clicked item arrives typed as AdListener.
 */
public interface ListenerBookItem {
    /**
     * The click passes the clicked view along with the item.
     */
    void onItemClick(View v, AdListener book);
}
