package app.main;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.BookTypeUtil;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.tools.FILE;

import java.util.List;

/**
 * Writes shelf entries to the shelf tables.
 */
public class ShelfDao {

    /**
     * Adds the online books of the entries to the shelf (first on the shelf); books already there
     * are skipped. With notify the shelf views are told to reload (message 185).
     */
    public void insertBooks(List<ShelfDataManager.BookShelfEntry> entries, boolean notify) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        for (ShelfDataManager.BookShelfEntry entry : entries) {
            BookHolder holder = entry == null ? null : entry.getBookHolder();
            if (holder == null || holder.mBookId <= 0) {
                continue;
            }
            if (ShelfDataManager.getInstance().isInShelf(holder)) {
                continue;
            }
            String path = PATH.getBookDir() + holder.mBookId + ".epub";
            if (DBAdapter.getInstance().queryBook(path) != null) {
                continue;
            }
            BookItem item = new BookItem(path);
            item.mName = holder.mBookName;
            item.mBookID = holder.mBookId;
            item.mClass = DBAdapter.CLASS_BOOKSHELF;
            holder.mBookPath = path;
            holder.mID = DBAdapter.getInstance().insertBook(item);
        }
        if (notify) {
            notifyShelf();
        }
    }

    /**
     * Puts a local book file on the shelf (first on the shelf) unless it is there already, and
     * tells the shelf views to reload (message 185).
     */
    public void insertLocalBook(String path) {
        if (DBAdapter.getInstance().queryBook(path) == null) {
            BookItem item = new BookItem(path);
            item.mType = BookTypeUtil.getBookType(FILE.getExt(path));
            item.mClass = DBAdapter.CLASS_BOOKSHELF;
            DBAdapter.getInstance().insertBook(item);
        }
        notifyShelf();
    }

    /**
     * Message 185 goes to the shelf itself, not to the page in front (the WLAN transfer page, say).
     */
    public static void notifyShelf() {
        BookShelfFragment shelf = BookShelfSettings.getInstance().getShelf();
        (shelf != null ? shelf.getHandler() : APP.getCurrHandler()).sendEmptyMessage(185);
    }
}
