package com.torbedor.iReader.bookshelf.ui;

import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * Reads every book row of the shelf's book list table.
 */
public class ShelfBookQuery {

    /**
     * All book list rows, most recently read first; null when the database cannot be read. The
     * caller closes the cursor.
     */
    public Cursor query() {
        return DBAdapter.getInstance().queryBooks(null, "readlasttime DESC", null);
    }
}
