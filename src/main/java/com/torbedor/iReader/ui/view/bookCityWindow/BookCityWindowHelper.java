package com.torbedor.iReader.ui.view.bookCityWindow;

import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;

/**
 * Another name for BookCityWindow.
 */
public class BookCityWindowHelper extends BookCityWindow {
    public BookCityWindowHelper(BookShelfFragment fragment) {
        super(fragment);
    }
}
