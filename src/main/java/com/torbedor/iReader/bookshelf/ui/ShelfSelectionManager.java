package com.torbedor.iReader.bookshelf.ui;

/**
 * The name some shelf classes use for BookSelectionManager; ShelfSelectionManager.getInstance() is
 * the same singleton.
 */
public class ShelfSelectionManager extends BookSelectionManager {

    private ShelfSelectionManager() {
    }
}
