package com.torbedor.iReader.bookshelf.ui;

import com.torbedor.iReader.bookshelf.item.BookHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The books shown by the book detail dialog. needRefresh is raised when they change while the
 * dialog is up, so the shelf rebuilds the dialog when it comes back.
 */
public class BookDetailManager {

    private static final BookDetailManager INSTANCE = new BookDetailManager();

    public boolean needRefresh;

    private final List<BookHolder> books = new ArrayList<>();

    private BookDetailManager() {
    }

    public static BookDetailManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setBooks(List<BookHolder> list) {
        books.clear();
        if (list != null) {
            books.addAll(list);
        }
        needRefresh = true;
    }

    public synchronized BookHolder getBook(int index) {
        return index >= 0 && index < books.size() ? books.get(index) : null;
    }

    public synchronized int getCount() {
        return books.size();
    }
}
