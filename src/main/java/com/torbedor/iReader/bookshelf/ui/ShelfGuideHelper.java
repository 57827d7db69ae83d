package com.torbedor.iReader.bookshelf.ui;

/**
 * Shows the shelf's guides; the shelf keeps one while it is shown.
 */
public class ShelfGuideHelper {
}
