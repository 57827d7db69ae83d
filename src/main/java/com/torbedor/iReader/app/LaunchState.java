package com.torbedor.iReader.app;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.read.Book.BookItem;

/**
 * How the app was launched, which decides the first tab of the main screen: 0 default, 1 plain
 * launch, 2 and 13 reopen the last book, 4 and 10-12 open the store, 5 a content tab, 6 lite mode.
 */
public class LaunchState {

    /** True once the main screen has a book to open, so first-run pages stay away. */
    public static boolean hasPendingBook;

    private static int sAction;

    public static int getAction() {
        return sAction;
    }

    public static void setAction(int action) {
        sAction = action;
    }

    /**
     * The shelf book opened last (SPHelperTemp "state_recover_key_id"), or null when it is no
     * longer on the shelf.
     */
    public static BookHolder getRecoverBook(ActivityBase activity) {
        long id = SPHelperTemp.getInstance().getLong("state_recover_key_id", -1);
        if (id < 0) {
            return null;
        }
        BookItem item = DBAdapter.getInstance().queryBook(id);
        if (item == null) {
            return null;
        }
        BookHolder holder = new BookHolder();
        holder.mID = item.mID;
        holder.mBookName = item.mName;
        holder.mBookPath = item.mFile;
        holder.mBookId = item.mBookID;
        holder.mBookType = item.mType;
        holder.mCoverPath = item.mCoverPath;
        holder.mAuthor = item.mAuthor;
        return holder;
    }
}
