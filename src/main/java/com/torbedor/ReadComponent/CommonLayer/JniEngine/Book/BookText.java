package com.torbedor.ReadComponent.CommonLayer.JniEngine.Book;

import com.torbedor.iReader.read.Book.BookItem;

/**
 * A text book: a local file book that also carries the ad views placed at its chapter ends.
 */
public class BookText extends FileBookEngine {

    public final BookAdHost adHost = new BookAdHost();

    public BookText(BookItem bookItem) {
        super(bookItem);
    }
}
