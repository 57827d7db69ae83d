/*
 * Wraps a shelf-item Cursor, builds a BookShelfItem from a single row, and offers the same
 * download-status lookup used for books. The object owns its cursor: replacing it closes the
 * previous one. A null cursor is treated as one placeholder item, since getCount then returns 1
 * and getShelfItem returns an item of type 5.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.database.Cursor;

import com.torbedor.iReader.bookshelf.item.BookStatus;

import download.DownloadInfo2;

import downloader.LocalDownloadManager;

public class ShelfItemCursor {
    protected Cursor cursor;
    protected int nameIndex;
    protected int idIndex;
    protected int coverPathIndex;
    protected int typeIndex;
    protected int coverUsedefIndex;
    protected int pathIndex;
    protected int bookIdIndex;
    protected int newChapCountIndex;
    protected int authorIndex;
    protected int readSummaryIndex;
    protected int readPercentIndex;
    protected int readPositionIndex;
    protected int rows;
    protected int columns;
    private int classIndex;
    private int shelfItemIdIndex;
    private int shelfItemTypeIndex;
    private int shelfItemOrderIndex;
    private int shelfItemOrderInFolderIndex;
    private int shelfItemClassIndex;

    public ShelfItemCursor(Context context, Cursor cursor) {
        this(cursor);
    }

    /**
     * Column indexes are resolved only here, so a cursor given to setCursor later must have the
     * same column layout. With a null cursor every index stays 0.
     */
    public ShelfItemCursor(Cursor cursor) {
        this.cursor = cursor;
        if (null != cursor) {
            nameIndex = cursor.getColumnIndex("name");
            idIndex = this.cursor.getColumnIndex("_id");
            coverPathIndex = this.cursor.getColumnIndex("coverpath");
            typeIndex = this.cursor.getColumnIndex("type");
            coverUsedefIndex = this.cursor.getColumnIndex("coverusedef");
            pathIndex = this.cursor.getColumnIndex("path");
            bookIdIndex = this.cursor.getColumnIndex("bookid");
            newChapCountIndex = this.cursor.getColumnIndex("newchapcount");
            authorIndex = this.cursor.getColumnIndex("author");
            readSummaryIndex = this.cursor.getColumnIndex("readsummary");
            readPercentIndex = this.cursor.getColumnIndex("readpercent");
            readPositionIndex = this.cursor.getColumnIndex("readposition");
            classIndex = this.cursor.getColumnIndex("class");
            //ShelfItem独有字段
            shelfItemIdIndex = this.cursor.getColumnIndex("shelfItemId");
            shelfItemTypeIndex = this.cursor.getColumnIndex("shelfItemType");
            shelfItemOrderIndex = this.cursor.getColumnIndex("shelfItemOrder");
            shelfItemOrderInFolderIndex = this.cursor.getColumnIndex("shelfItemOrderInFolder");
            shelfItemClassIndex = this.cursor.getColumnIndex("shelfItemClass");
        }
    }

    public void setCursor(Cursor cursor) {
        // Closing is skipped when the same cursor is passed again or the old one is already
        // closed. Callers must not use a cursor after replacing it with a different one.
        if (this.cursor != null && this.cursor != cursor) {
            if (!this.cursor.isClosed()) {
                this.cursor.close();
            }
        }
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * 游标为空时返回 1
     */
    public int getCount() {
        return cursor != null ? cursor.getCount() : 1;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Progress is downloaded over total, and 0 when total is 0. The path must not be null, because
     * its hash code is the status key.
     */
    public BookStatus loadBookStatus(String path) {
        BookStatus status = new BookStatus(path.hashCode());
        DownloadInfo2 downloadInfo2 = LocalDownloadManager.getInstance().getDownloadInfo(path);
        if (downloadInfo2 == null) {
            return status;
        } else {
            if (downloadInfo2.totalSize == 0) {
                status.downloadProgress = 0;
            } else {
                status.downloadProgress = (downloadInfo2.downloadedSize / (float) downloadInfo2.totalSize);
            }
            status.downloadStatus = downloadInfo2.downloadStatus;
            return status;
        }
    }

    public BookShelfItem getShelfItem(int position) {
        if (cursor == null) {
            BookShelfItem shelfItem = new BookShelfItem();
            shelfItem.shelfItemType = 5;
            return shelfItem;
        }
        // A position past the end is clamped to the last row: with 4 rows, position 9 reads row 3.
        // An empty cursor gives index -1, and moveToPosition fails for it and for any negative
        // position, so null is returned.
        int index = position >= cursor.getCount() ? cursor.getCount() - 1 : position;
        BookShelfItem shelfItem = null;
        if (cursor.moveToPosition(index)) {
            // Any read failure, such as a missing column whose index is -1, is swallowed and null
            // is returned.
            try {
                BookShelfItem item = new BookShelfItem();
                item.shelfItemId = cursor.getInt(shelfItemIdIndex);
                item.shelfItemType = cursor.getInt(shelfItemTypeIndex);
                item.shelfItemOrder = cursor.getInt(shelfItemOrderIndex);
                item.shelfItemOrderInFolder = cursor.getInt(shelfItemOrderInFolderIndex);
                item.shelfItemClass = cursor.getString(shelfItemClassIndex);
                // the folder grid of "move to" names the folder by mClassName
                item.mClassName = item.shelfItemClass;
                shelfItem = item;
            } catch (Exception e) {
            }
        }

        return shelfItem;

    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
