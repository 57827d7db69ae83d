package com.torbedor.iReader.Platform.Share;

import com.torbedor.iReader.read.Book.BookItem;

/**
 * Values sent with a share request.
 */
public class ShareUtil {

    private static final String POS_SHELF = "bookshelf";

    /** "story" for short stories, "book" otherwise. */
    public static String getBookType(BookItem item) {
        return item != null && item.mIsMelneLia == 1 ? "story" : "book";
    }

    public static String getPosShelf() {
        return POS_SHELF;
    }
}
