package com.torbedor.iReader.bookshelf.ui;

/**
 * Names the listener told when a shelf book's state changes (for example it starts or stops being
 * listened to).
 */
public final class BookStateNotifier {

    private BookStateNotifier() {
    }

    public interface Listener {
        /**
         * @param bookId online id of the book
         * @param value  the book's new state
         */
        void onStateChanged(int bookId, boolean value);
    }
}
