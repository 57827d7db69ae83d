package com.torbedor.iReader.bookshelf.ui;

/**
 * The name some shelf classes use for BookSelectionManager; ShelfManager.getInstance() is the same
 * singleton.
 */
public class ShelfManager extends BookSelectionManager {

    private ShelfManager() {
    }
}
