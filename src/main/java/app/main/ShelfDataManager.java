package app.main;

import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.SimilarityBook;
import com.torbedor.iReader.bookshelf.ui.BookSelectionManager;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.bookshelf.ui.BookShelfItem;
import com.torbedor.iReader.bookshelf.ui.ShelfItemCursor;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/**
 * The shelf in memory. reloadShelf() reads the books and folders of the shelf table (in shelf
 * order, pinned first) and the books of every folder; refreshShelf() builds the grid cells from
 * them: the recommendation cell first (when switched on and there are books to recommend), then
 * the books and folders that pass the filter.
 */
public class ShelfDataManager {

    private static final String TAG = "ShelfDataManager";

    /** Cell types, as in BookShelfItem.type. */
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_FOLDER = 2;
    public static final int TYPE_RECOMMEND = 6;

    /** Filter 9 keeps local books only; 0 keeps everything. */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_LOCAL = 9;

    private static final String KEY_SHOW_NAME = "key_bookshelf_show_book_name";
    private static final String KEY_SHOW_READ_PROGRESS = "key_bookshelf_show_read_progress";
    /** Cache of ShelfRecommend's last recommendation answer. */
    private static final String KEY_RECOMMEND_CACHE = "shelfRecommend";

    private static volatile ShelfDataManager instance;

    /**
     * One grid cell: a book (book set), a folder (item.folderName), or the recommendation cell
     * (bookData).
     */
    public static class BookShelfEntry {
        public BookShelfItem item;
        public BookHolder book;
        public ArrayList<ShelfRecommend.ShelfRecommendBean> bookData = new ArrayList<>();
        /** The recommendation cell must take bookData again. */
        public boolean needRefresh;

        public BookHolder getBookHolder() {
            return book;
        }

        public void setBookHolder(BookHolder holder) {
            book = holder;
        }
    }

    /** Every book and folder of the shelf, in shelf order. */
    private final CopyOnWriteArrayList<BookShelfEntry> shelfList = new CopyOnWriteArrayList<>();
    /** Books of each folder, by folder name. */
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<BookHolder>> folderBooks = new ConcurrentHashMap<>();
    /** The grid cells; replaced as a whole. */
    private volatile List<BookShelfEntry> entries = Collections.emptyList();
    private final BookShelfEntry recommendEntry = new BookShelfEntry();

    /** Books recommended for the shelf that are not on it. */
    public ArrayList<ShelfRecommend.ShelfRecommendBean> recommendBooks = new ArrayList<>();
    /** The recommendation cell must show recommendBooks again. */
    public boolean needReloadRecommend;

    private volatile int filterType = FILTER_ALL;

    protected ShelfDataManager() {
        BookShelfItem item = new BookShelfItem();
        item.type = TYPE_RECOMMEND;
        recommendEntry.item = item;
    }

    public static ShelfDataManager getInstance() {
        if (instance == null) {
            synchronized (ShelfDataManager.class) {
                if (instance == null) {
                    instance = new ShelfDataManager();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------ loading

    public void reload() {
        reloadShelf();
        refreshShelf();
    }

    public void reloadBooks() {
        reload();
    }

    /**
     * Reads the shelf from the database. Runs the queries on the calling thread.
     */
    public synchronized void reloadShelf() {
        Map<String, CopyOnWriteArrayList<BookHolder>> folders = loadAllFolderBooks();
        List<BookShelfEntry> loaded = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getInstance().execRawQuery(BookSHUtil.getBookShelfSortedSql());
            if (cursor != null) {
                ShelfItemCursor itemCursor = new ShelfItemCursor(cursor);
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    // getShelfItem moves the cursor to row i, which toEntry reads further
                    BookShelfItem item = itemCursor.getShelfItem(i);
                    BookShelfEntry entry = item == null ? null : toEntry(item, cursor, folders);
                    if (entry != null) {
                        loaded.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            LOG.E(TAG, "reloadShelf failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        folderBooks.clear();
        folderBooks.putAll(folders);
        shelfList.clear();
        shelfList.addAll(loaded);
    }

    private BookShelfEntry toEntry(BookShelfItem item, Cursor cursor, Map<String, CopyOnWriteArrayList<BookHolder>> folders) {
        BookShelfEntry entry = new BookShelfEntry();
        entry.item = item;
        item.className = item.shelfItemClass;
        item.mClassName = item.shelfItemClass;
        if (item.shelfItemType == TYPE_BOOK) {
            BookHolder holder = DBAdapter.getInstance().creatHolder(cursor);
            if (holder == null || TextUtils.isEmpty(holder.mBookPath)) {
                return null;
            }
            holder.item = item;
            holder.mShelfOrder = item.shelfItemOrder;
            item.type = TYPE_BOOK;
            item.bookId = String.valueOf(holder.mBookId);
            item.count = 1;
            entry.book = holder;
            return entry;
        }
        if (item.shelfItemType == TYPE_FOLDER) {
            String name = item.shelfItemClass;
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            CopyOnWriteArrayList<BookHolder> books = folders.get(name);
            if (books == null) {
                books = new CopyOnWriteArrayList<>();
                folders.put(name, books);
            }
            item.type = TYPE_FOLDER;
            item.folderName = name;
            item.count = books.size();
            return entry;
        }
        return null;
    }

    /**
     * Books of every folder, each folder's books pinned first, then in folder order.
     */
    private Map<String, CopyOnWriteArrayList<BookHolder>> loadAllFolderBooks() {
        Map<String, CopyOnWriteArrayList<BookHolder>> folders = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getInstance().execRawQuery(BookSHUtil.getFolderBooksSql());
            if (cursor != null) {
                int classIndex = cursor.getColumnIndex("shelfItemClass");
                while (cursor.moveToNext()) {
                    String name = cursor.getString(classIndex);
                    BookHolder holder = DBAdapter.getInstance().creatHolder(cursor);
                    if (TextUtils.isEmpty(name) || holder == null || TextUtils.isEmpty(holder.mBookPath)) {
                        continue;
                    }
                    holder.mFolderName = name;
                    CopyOnWriteArrayList<BookHolder> books = folders.get(name);
                    if (books == null) {
                        books = new CopyOnWriteArrayList<>();
                        folders.put(name, books);
                    }
                    books.add(holder);
                }
            }
        } catch (Exception e) {
            LOG.E(TAG, "loadAllFolderBooks failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folders;
    }

    /**
     * Reads one folder's books from the database again and keeps them.
     */
    public CopyOnWriteArrayList<BookHolder> queryFolderBooks(String folderName) {
        CopyOnWriteArrayList<BookHolder> books = new CopyOnWriteArrayList<>();
        if (TextUtils.isEmpty(folderName)) {
            return books;
        }
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getInstance().execRawQuery(BookSHUtil.getFolderBooksByClassSql(),
                    new String[]{folderName, folderName});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BookHolder holder = DBAdapter.getInstance().creatHolder(cursor);
                    if (holder != null && !TextUtils.isEmpty(holder.mBookPath)) {
                        holder.mFolderName = folderName;
                        books.add(holder);
                    }
                }
            }
        } catch (Exception e) {
            LOG.E(TAG, "queryFolderBooks failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        folderBooks.put(folderName, books);
        return books;
    }

    /**
     * True when the shelf table no longer holds what reloadShelf() read: its number of books,
     * folders and folder books differs from the loaded one, or its cells come in another order
     * (as after the edit bar's 书架排序).
     */
    public boolean isDataChanged() {
        int loaded = shelfList.size();
        for (CopyOnWriteArrayList<BookHolder> books : folderBooks.values()) {
            loaded += books.size();
        }
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getInstance().execRawQuery("select count(*) from " + DBAdapter.tablenameShelfitem()
                    + " where (shelfItemType in (" + TYPE_BOOK + ", " + TYPE_FOLDER + ") and shelfItemOrder <> 100000000)"
                    + " or shelfItemType = 3");
            if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) != loaded) {
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            cursor = DBAdapter.getInstance().execRawQuery(BookSHUtil.getBookShelfSortedSql());
            for (int i = 0; cursor != null && i < shelfList.size() && cursor.moveToNext(); i++) {
                BookShelfItem item = shelfList.get(i).item;
                if (item.shelfItemId != cursor.getInt(cursor.getColumnIndex("shelfItemId"))
                        || !TextUtils.equals(item.shelfItemClass, cursor.getString(cursor.getColumnIndex("shelfItemClass")))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            LOG.E(TAG, "isDataChanged failed", e);
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the grid cells from the loaded shelf.
     */
    public synchronized void refreshShelf() {
        List<BookShelfEntry> cells = new ArrayList<>();
        if (filterType == FILTER_ALL && isShelfRecommendEnabled() && recommendBooks != null && !recommendBooks.isEmpty()) {
            if (needReloadRecommend || recommendEntry.bookData.isEmpty()) {
                recommendEntry.bookData = new ArrayList<>(recommendBooks);
                recommendEntry.needRefresh = true;
                needReloadRecommend = false;
            }
            cells.add(recommendEntry);
        }
        for (BookShelfEntry entry : shelfList) {
            if (matchesFilter(entry)) {
                cells.add(entry);
            }
        }
        entries = Collections.unmodifiableList(cells);
    }

    private boolean matchesFilter(BookShelfEntry entry) {
        if (filterType == FILTER_LOCAL) {
            if (isFolder(entry)) {
                CopyOnWriteArrayList<BookHolder> books = folderBooks.get(entry.item.folderName);
                if (books != null) {
                    for (BookHolder holder : books) {
                        if (holder.isLocalBook()) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return entry.book != null && entry.book.isLocalBook();
        }
        return true;
    }

    /**
     * Recomputes the cells and tells the shelf views (message 184) to redraw from them.
     */
    public void notifyShelfChanged() {
        refreshShelf();
        APP.sendEmptyMessage(184);
    }

    // ------------------------------------------------------------------ reading

    public CopyOnWriteArrayList<BookShelfEntry> getShelfList() {
        return shelfList;
    }

    /**
     * @return the cell at position, or null outside the grid
     */
    public BookShelfEntry getEntry(int position) {
        List<BookShelfEntry> cells = entries;
        if (position < 0 || position >= cells.size()) {
            return null;
        }
        return cells.get(position);
    }

    public int getEntryCount() {
        return entries.size();
    }

    /**
     * Books and folders shown in the grid (the recommendation cell not counted).
     */
    public int getBookCount() {
        int count = 0;
        for (BookShelfEntry entry : entries) {
            if (entry.item != null && (entry.item.type == TYPE_BOOK || entry.item.type == TYPE_FOLDER)) {
                count++;
            }
        }
        return count;
    }

    public int getShelfItemCount() {
        return getBookCount();
    }

    /**
     * Books and folders on the shelf, whatever the filter.
     */
    public int getSize() {
        return shelfList.size();
    }

    /**
     * @return the loaded books of the folder, or null for an unknown folder
     */
    public CopyOnWriteArrayList<BookHolder> getFolderBooks(String folderName) {
        if (folderName == null) {
            return null;
        }
        return folderBooks.get(folderName);
    }

    public CopyOnWriteArrayList<BookHolder> getBooksByClass(String className) {
        return getFolderBooks(className);
    }

    public static boolean isFolder(BookShelfEntry entry) {
        return entry != null && entry.item != null && entry.item.type == TYPE_FOLDER;
    }

    /**
     * Whether the book is on the shelf, directly or in a folder.
     */
    public boolean isInShelf(BookHolder book) {
        if (book == null) {
            return false;
        }
        for (BookShelfEntry entry : shelfList) {
            if (entry.book != null && isSameBook(entry.book, book)) {
                return true;
            }
        }
        for (CopyOnWriteArrayList<BookHolder> books : folderBooks.values()) {
            for (BookHolder holder : books) {
                if (isSameBook(holder, book)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isSameBook(BookHolder a, BookHolder b) {
        if (a.mID > 0 && a.mID == b.mID) {
            return true;
        }
        if (a.mBookId > 0 && a.mBookId == b.mBookId) {
            return true;
        }
        return a.mBookPath != null && a.mBookPath.equals(b.mBookPath);
    }

    public boolean isBookSynced(BookHolder book) {
        return book != null && book.mIsCloudSynced;
    }

    /**
     * Marks the shelf's books with this online id as being listened to (playing) or not.
     */
    public void updateBookState(int bookId, boolean playing) {
        if (bookId <= 0) {
            return;
        }
        for (BookShelfEntry entry : shelfList) {
            if (entry.book != null && entry.book.mBookId == bookId) {
                entry.book.mIsPlayingVoice = playing;
            }
        }
        for (CopyOnWriteArrayList<BookHolder> books : folderBooks.values()) {
            for (BookHolder holder : books) {
                if (holder.mBookId == bookId) {
                    holder.mIsPlayingVoice = playing;
                }
            }
        }
    }

    /**
     * The shelf's books as the similar-books page takes them: type SimilarityBook.VALUE_TYPE_TOTAL
     * gives every book of the grid (not those in folders), VALUE_TYPE_SELECT the selected ones.
     * position is the book's cell in the grid.
     */
    public List<SimilarityBook> getSimilarBooks(int type) {
        List<SimilarityBook> result = new ArrayList<>();
        List<BookShelfEntry> cells = entries;
        for (int i = 0; i < cells.size(); i++) {
            BookHolder holder = cells.get(i).book;
            if (holder == null || holder.isFolder()) {
                continue;
            }
            if (type == SimilarityBook.VALUE_TYPE_SELECT && !BookSelectionManager.getInstance().isSelected(holder.mID)) {
                continue;
            }
            SimilarityBook book = new SimilarityBook();
            book.bookId = holder.mBookId;
            book.bookName = holder.mBookName;
            book.bookAuthor = holder.mAuthor;
            book.bookCoverPath = holder.mCoverPath;
            book.position = i;
            book.bookType = holder.mBookId > 0 ? 1 : 0;
            result.add(book);
        }
        return result;
    }

    /**
     * Ids of the online books on the shelf, comma separated (sent with recommendation requests so
     * the server leaves them out).
     */
    public String getBookIdString() {
        StringBuilder ids = new StringBuilder();
        for (BookShelfEntry entry : shelfList) {
            if (entry.book != null) {
                appendId(ids, entry.book.mBookId);
            }
        }
        for (CopyOnWriteArrayList<BookHolder> books : folderBooks.values()) {
            for (BookHolder holder : books) {
                appendId(ids, holder.mBookId);
            }
        }
        return ids.toString();
    }

    private static void appendId(StringBuilder ids, int bookId) {
        if (bookId <= 0) {
            return;
        }
        if (ids.length() > 0) {
            ids.append(',');
        }
        ids.append(bookId);
    }

    /**
     * Name under which a book's files (and so its cover) are downloaded.
     */
    public static String getDownloadName(int bookType, int bookId) {
        return bookId + "_" + bookType;
    }

    // ------------------------------------------------------------------ pinning

    /**
     * Pins the selected books and folders: they move to the top of the shelf (or of the folder
     * folderName), the latest pinned first. The shelf is reloaded afterwards.
     */
    public void pinBooks(Map<String, BookHolder> selected, String folderName) {
        setPinned(selected, folderName, true);
    }

    public void unpinBooks(Map<String, BookHolder> selected, String folderName) {
        setPinned(selected, folderName, false);
    }

    private void setPinned(Map<String, BookHolder> selected, String folderName, boolean pinned) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        String table = DBAdapter.tablenameShelfitem();
        int order = pinned ? firstTopOrder(table) - 1 : 0;
        for (BookHolder holder : selected.values()) {
            if (holder == null) {
                continue;
            }
            String where;
            String[] args;
            if (holder.isFolder()) {
                where = "shelfItemType = 2 AND shelfItemClass = ?";
                args = new String[]{TextUtils.isEmpty(holder.item.folderName) ? holder.mBookClass : holder.item.folderName};
            } else if (!TextUtils.isEmpty(folderName)) {
                where = "shelfItemType = 3 AND shelfItemId = ? AND shelfItemClass = ?";
                args = new String[]{String.valueOf(holder.mID), folderName};
            } else {
                where = "shelfItemType = 1 AND shelfItemId = ?";
                args = new String[]{String.valueOf(holder.mID)};
            }
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("shelfItemIsTop", pinned ? 1 : 0);
            values.put("shelfItemOrderInTop", pinned ? order-- : 0);
            try {
                DBAdapter.getInstance().getDatabase().update(table, values, where, args);
            } catch (Exception e) {
                LOG.E(TAG, "pin failed", e);
            }
        }
        reload();
    }

    private static int firstTopOrder(String table) {
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getInstance().execRawQuery("SELECT MIN(shelfItemOrderInTop) FROM " + table
                    + " WHERE shelfItemIsTop = 1");
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            LOG.E(TAG, "top order query failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ filter

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void notifyFilterChanged() {
        refreshShelf();
    }

    // ------------------------------------------------------------------ display settings

    public boolean isShowName() {
        return SPHelper.getInstance().getBoolean(KEY_SHOW_NAME, true);
    }

    public boolean isShowBookName() {
        return isShowName();
    }

    public boolean isShowReadProgress() {
        return SPHelper.getInstance().getBoolean(KEY_SHOW_READ_PROGRESS, true);
    }

    public boolean isShowReadInfo() {
        return isShowReadProgress();
    }

    // ------------------------------------------------------------------ recommendation

    /**
     * The recommendation cell is off in teenager mode and after the user turned it off for good.
     */
    public boolean isShelfRecommendEnabled() {
        return !PluginRely.isCurrentTeenagersMode() && !TurnOffState.Companion.isTurnOffAlways();
    }

    public boolean isRecommendEnabled() {
        return isShelfRecommendEnabled();
    }

    /**
     * True while the grid holds the AI card (cell type 7). The shelf is loaded without that
     * card so far, so this stays false.
     */
    public boolean isAiEnabled() {
        for (BookShelfEntry entry : entries) {
            if (entry.item != null && entry.item.type == 7) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<ShelfRecommend.ShelfRecommendBean> getShelfRecommendBooks() {
        return recommendBooks;
    }

    public ArrayList<ShelfRecommend.ShelfRecommendBean> getRecommendBooks() {
        return recommendBooks;
    }

    /**
     * Drops the cached recommendation answer, so the next load asks the server.
     */
    public void clearRecommendCache() {
        SPHelper.getInstance().setString(KEY_RECOMMEND_CACHE, "");
    }

    public void clearRecommend() {
        recommendBooks = new ArrayList<>();
        recommendEntry.bookData = new ArrayList<>();
        refreshShelf();
    }

    /**
     * Loads the recommendation again (on the calling thread's looper) and shows it.
     */
    public void reloadRecommend() {
        ShelfRecommend.Companion.loadRecommendDelayed((books, notify) -> {
            recommendBooks = books == null ? new ArrayList<ShelfRecommend.ShelfRecommendBean>() : books;
            needReloadRecommend = true;
            notifyShelfChanged();
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE, () -> {
            recommendBooks = new ArrayList<>();
            notifyShelfChanged();
            return Unit.INSTANCE;
        });
    }
}
