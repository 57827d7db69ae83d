package com.torbedor.iReader.bookshelf.ui;

/**
 * Shows the shelf's pop-up windows; the shelf keeps one while it is shown.
 */
public class ShelfPopupHelper {
}
