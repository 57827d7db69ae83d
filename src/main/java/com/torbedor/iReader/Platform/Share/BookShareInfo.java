package com.torbedor.iReader.Platform.Share;

import android.app.Activity;

import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.ArrayList;

/**
 * Share request for one shelf book: an online book is shared with its link, a local one by name.
 */
public class BookShareInfo extends ShareStatus {

    public void shareBookItem(BookItem item, Activity activity, String pos) {
        if (item == null) {
            return;
        }
        if (item.mBookID != 0) {
            Share.getInstance().shareBook(activity, String.valueOf(item.mBookID), item.mName, "",
                    ShareUtil.getBookType(item), pos, null);
        } else {
            BookHolder holder = new BookHolder();
            holder.mBookName = item.mName;
            holder.mBookPath = item.mFile;
            ArrayList<BookHolder> books = new ArrayList<>();
            books.add(holder);
            Share.getInstance().shareLocalBook(activity, books);
        }
    }
}
