package com.torbedor.ReadComponent.CommonLayer.JniEngine.Book;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;

import java.io.File;

/**
 * An online serialized book whose chapters are downloaded one by one.
 */
public class BookSerialEPUB extends BookModel {

    public BookSerialEPUB(BookItem bookItem) {
        super(bookItem);
    }

    /**
     * A chapter is disabled while its file is not downloaded (chapter ids start at 1 on the server).
     */
    public boolean isChapterDisabled(int chapterId) {
        return !new File(PATH.getChapPathName(getBookId(), chapterId + 1)).exists();
    }
}
