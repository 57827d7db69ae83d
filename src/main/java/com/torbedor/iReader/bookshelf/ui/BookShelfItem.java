package com.torbedor.iReader.bookshelf.ui;

import com.torbedor.iReader.bookshelf.item.AddShelfBookInfo;

/**
 * One row of the shelf item table, or one cell of the shelf grid built from it. Types: 1 book on
 * the shelf, 2 folder, 3 book inside a folder, 4 book being dragged, 5 placeholder (add-book
 * cell), 6 recommendation cell, 7 AI cell.
 */
public class BookShelfItem {

    // columns of the shelf item table
    public int shelfItemId;
    public int shelfItemType;
    public int shelfItemOrder;
    public int shelfItemOrderInFolder;
    public String shelfItemClass;

    // grid cell view of the same row
    public int type;
    /**
     * Folder name; the same value as shelfItemClass for a folder row.
     */
    public String folderName;
    public String className;
    public String mClassName;
    public String folderId;
    public String bookId;
    public int count;
    public boolean added;
    public boolean selected;
    public boolean selectionAllowed = true;
    /**
     * Price the book had when it was added, for the price reminder.
     */
    public AddShelfBookInfo info;

    public BookShelfItem() {
    }

    @Override
    public String toString() {
        return "BookShelfItem{shelfItemId=" + shelfItemId + ", shelfItemType=" + shelfItemType
                + ", shelfItemOrder=" + shelfItemOrder + ", shelfItemOrderInFolder=" + shelfItemOrderInFolder
                + ", shelfItemClass='" + shelfItemClass + "', type=" + type + ", folderName='" + folderName
                + "', bookId='" + bookId + "'}";
    }
}
