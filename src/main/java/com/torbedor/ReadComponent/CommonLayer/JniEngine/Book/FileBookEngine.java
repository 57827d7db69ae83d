package com.torbedor.ReadComponent.CommonLayer.JniEngine.Book;

import com.torbedor.iReader.read.Book.BookItem;

import java.io.File;

/**
 * A local book read straight from its file (txt and the like).
 */
public class FileBookEngine extends BookModel {

    public FileBookEngine(BookItem bookItem) {
        super(bookItem);
    }

    /**
     * A chapter of a local file cannot be opened once the file is gone.
     */
    public static boolean isChapterDisabled(String bookFile, int chapterId) {
        return bookFile == null || !new File(bookFile).exists();
    }
}
