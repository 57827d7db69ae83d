/*
 * Stand-in for the native layout engine's book header record (the engine is not in this build):
 * the book type the reader's Java reads, set by the plain-text LayoutCore stand-in.
 */
package com.torbedor.iReader.JNI.runtime;

public class Book_Property {

    /** the engine's book type: 10 an EBK3 book, 24 a serialized EPUB, 1 plain text */
    public int mBookType;

    public Book_Property(int bookType) {
        mBookType = bookType;
    }

    public int getBookType() {
        return mBookType;
    }
}
