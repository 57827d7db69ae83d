package com.torbedor.ReadComponent.CommonLayer.JniEngine.Book;

import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.ArrayList;

/**
 * A book open in the reader: its shelf record and the layout core that holds its chapters.
 */
public class BookModel {

    protected final BookItem mBookItem;
    protected final LayoutCore mCore = new LayoutCore();
    private ArrayList<ChapterItem> mChapters;
    private final ArrayList<BookMark> mBookMarks = new ArrayList<>();

    public BookModel(BookItem bookItem) {
        mBookItem = bookItem;
    }

    /**
     * Opens the book's file in the core; false when it cannot be read.
     */
    public boolean openBook() {
        mChapters = null;
        return mCore.openBook(mBookItem.mFile);
    }

    public BookItem getBookItem() {
        return mBookItem;
    }

    public LayoutCore getCore() {
        return mCore;
    }

    public int getBookId() {
        return mBookItem.mBookID;
    }

    public String getBookName() {
        return mBookItem.mName;
    }

    public int getCurrChapIndex() {
        return mCore.getChapIndexCur();
    }

    /**
     * The catalog of the open book.
     *
     * @param reload read it again from the core instead of the one kept
     */
    public ArrayList<ChapterItem> getChapterList(boolean reload) {
        if (mChapters == null || reload) {
            mChapters = mCore.getChapterList();
        }
        return mChapters;
    }

    /** The page a chapter starts on: the core shows a chapter as one page. */
    public int getChapterStartPage(int chapIndex) {
        return chapIndex;
    }

    /** The bookmarks made in the book while it is open. */
    public ArrayList<BookMark> getBookMarks() {
        return mBookMarks;
    }
}
