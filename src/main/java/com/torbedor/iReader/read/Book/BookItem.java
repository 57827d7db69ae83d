package com.torbedor.iReader.read.Book;

import com.torbedor.iReader.tools.FILE;

/**
 * One row of the book list table: a book on the shelf with its reading position.
 */
public class BookItem {

    /**
     * Row id; -1 while the book is not in the database.
     */
    public long mID = -1;
    public String mName = "";
    /**
     * Path of the book file; unique per row.
     */
    public String mFile = "";
    public String mCoverPath = "";
    public String mAuthor = "";
    /**
     * Online book id; 0 for a local book.
     */
    public int mBookID;
    public int mType;
    /**
     * Shelf class (folder) the book belongs to.
     */
    public String mClass = "";
    public int mBookSrc;
    /**
     * Reading progress as a fraction from 0 to 1.
     */
    public float mReadPercent;
    public String mReadPosition = "";
    public String mReadSummary = "";
    /**
     * Zoom in percent, 100 for no zoom.
     */
    public int mReadZoom = 100;
    public float mReadOffsetX;
    public float mReadOffsetY;
    /**
     * Last reading time in milliseconds.
     */
    public long mReadTime;
    public int mAutoOrder;
    public int mIsMelneLia;
    public int mNewChapCount;
    public int mChapterCount;
    public int mDownTotalSize;

    public BookItem() {
    }

    /**
     * A book not yet stored, named after its file.
     */
    public BookItem(String path) {
        mFile = path;
        mName = FILE.getNameNoPostfix(path);
    }

    @Override
    public String toString() {
        return "BookItem{mID=" + mID + ", mName='" + mName + "', mFile='" + mFile + "', mBookID=" + mBookID
                + ", mType=" + mType + ", mClass='" + mClass + "', mReadPercent=" + mReadPercent + '}';
    }
}
