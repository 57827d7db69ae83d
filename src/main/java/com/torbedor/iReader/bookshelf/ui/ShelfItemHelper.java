package com.torbedor.iReader.bookshelf.ui;

/**
 * Helper for the items of the shelf grid; the shelf keeps one while it is shown.
 */
public class ShelfItemHelper {
}
