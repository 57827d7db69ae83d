package com.torbedor.iReader.bookshelf.ui;

/**
 * Names the shelf's state listener: told when the shelf's state (a state code) changes.
 */
public final class ShelfStateHelper {

    private ShelfStateHelper() {
    }

    public interface StateListener {
        /**
         * @param state   the shelf state code
         * @param changed whether the shelf's content changed with it
         */
        void onStateChanged(int state, boolean changed);
    }
}
