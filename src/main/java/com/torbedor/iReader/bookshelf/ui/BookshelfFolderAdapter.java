package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;

import com.torbedor.iReader.bookshelf.item.BookHolder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adapter of one folder page: the folder's books, drawn and selected as BookShelfAdapter does.
 * A price-remind change rebuilds it from the folder's current books (refreshAdapter).
 */
public class BookshelfFolderAdapter extends BookShelfAdapter {

    public BookshelfFolderAdapter(Context context, CopyOnWriteArrayList<BookHolder> holders) {
        super(context, holders);
    }
}
