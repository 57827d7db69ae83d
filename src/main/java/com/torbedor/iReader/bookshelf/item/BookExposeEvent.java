/*
 * Describes one book exposure on the shelf (id, name, position, source) as a Serializable value;
 * toString labels the fields with m-prefixed names.
 */
package com.torbedor.iReader.bookshelf.item;

import java.io.Serializable;

public class BookExposeEvent implements Serializable {

    //书籍ID
    public int bookId;
    //书籍名称
    public String bookName;
    //书籍位置
    public int position;

    //书籍来源
    public int bookSrc;

    @Override
    public String toString() {
        return "BookExposeEvent{" +
                "mBookId=" + bookId +
                ", mBookName='" + bookName + '\'' +
                ", mPosition=" + position +
                ", mBookSrc=" + bookSrc +
                '}';
    }
}
