package com.torbedor.ReadComponent.CommonLayer.JniEngine.Book;

import com.torbedor.ReadComponent.TtsModule.Tts.utils.MsgLiveData;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.runtime.Book_Property;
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

    /**
     * The catalog, or null while it is still loading; then chapterLiveData hears when it is there
     * (event 1) or could not be had (event 3). The catalog of a book read from its file is always at
     * hand.
     */
    public ArrayList<ChapterItem> getChapterList(boolean reload, MsgLiveData<ArrayList<ChapterItem>> chapterLiveData) {
        return getChapterList(reload);
    }

    /** the open book's header (its type); null before the book is opened */
    public Book_Property getBookProperty() {
        return mCore.getBookProperty();
    }
    /** The engine's handle of the open book: its layout core. */
    public LayoutCore getNativeBook() {
        return mCore;
    }

    /** A text book can be read aloud. */
    public boolean isTtsSupported() {
        return true;
    }
}
