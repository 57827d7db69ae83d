package com.torbedor.iReader.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookMark;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.BookCursorList;
import com.torbedor.iReader.bookshelf.item.BookStatus;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.bookshelf.ui.BookShelfItem;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import download.DownloadInfo2;
import downloader.LocalDownloadManager;

/**
 * The app's SQLite database: the book list (one row per book file), its extension table and the
 * shelf item table that places books and folders on the shelf.
 * <p>
 * Shelf item types: 1 book on the shelf, 2 folder (shelfItemId -1, shelfItemClass is the folder
 * name), 3 book inside the folder shelfItemClass, 4 book being dragged, 5 the add-book cell.
 * Books on the shelf sort by shelfItemOrder, books in a folder by shelfItemOrderInFolder; pinned
 * rows (shelfItemIsTop 1) sort first, by shelfItemOrderInTop.
 */
public class DBAdapter extends SQLiteOpenHelper {

    public static final String DB_NAME = "iReader.db";
    public static final int DB_VERSION = 1;

    private static final String TABLE_BOOKLIST = "booklist";
    private static final String TABLE_BOOK_EXT = "bookext";
    private static final String TABLE_SHELFITEM = "shelfitem";
    private static final String TABLE_SIGN = "sign";

    /**
     * Name of the shelf itself; books of this class are not in a folder.
     */
    public static final String CLASS_BOOKSHELF = "书架";

    /**
     * Order given to the first item when no item has an order yet.
     */
    private static final int DEFAULT_FIRST_ORDER = 1000000;

    /**
     * Columns of the book list table with their SQL types, in creation order.
     */
    private static final String[][] BOOKLIST_COLUMNS = {
            {"name", "TEXT"},
            {"path", "TEXT UNIQUE"},
            {"coverpath", "TEXT"},
            {"bookid", "INTEGER DEFAULT 0"},
            {"type", "INTEGER DEFAULT 0"},
            {"class", "TEXT"},
            {"author", "TEXT"},
            {"readposition", "TEXT"},
            {"readpercent", "REAL DEFAULT 0"},
            {"readlasttime", "INTEGER DEFAULT 0"},
            {"readsummary", "TEXT"},
            {"readzoom", "INTEGER DEFAULT 100"},
            {"readoffsetx", "REAL DEFAULT 0"},
            {"readoffsety", "REAL DEFAULT 0"},
            {"booksrc", "INTEGER DEFAULT 0"},
            {"autoorder", "INTEGER DEFAULT 0"},
            {"coverusedef", "INTEGER DEFAULT 0"},
            {"newchapcount", "INTEGER DEFAULT 0"},
            {"downtotalsize", "INTEGER DEFAULT 0"},
            {"pinyin", "TEXT"},
            // full pinyin of the name, the shelf's name sort key
            {"ext_txt3", "TEXT"},
            // chapter count
            {"ext_int2", "INTEGER DEFAULT 0"},
    };

    private static DBAdapter instance;

    private SQLiteDatabase db;

    private DBAdapter() {
        super(APP.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBAdapter getInstance() {
        if (instance == null) {
            instance = new DBAdapter();
        }
        return instance;
    }

    public static String tablenameBooklist() {
        return TABLE_BOOKLIST;
    }

    public static String tablenameBookExt() {
        return TABLE_BOOK_EXT;
    }

    public static String tablenameShelfitem() {
        return TABLE_SHELFITEM;
    }

    /**
     * True for the class names that stand for the shelf itself rather than a folder.
     */
    public static boolean isFolderTypeBookShelf(String className) {
        return TextUtils.isEmpty(className) || CLASS_BOOKSHELF.equals(className) || "全部图书".equals(className)
                || "0".equals(className);
    }

    public static String getSQLCreateSign() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_SIGN + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user TEXT, date TEXT, data TEXT)";
    }

    private static String getSQLCreateBooklist() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE_BOOKLIST
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String[] column : BOOKLIST_COLUMNS) {
            sql.append(", ").append(column[0]).append(' ').append(column[1]);
        }
        return sql.append(')').toString();
    }

    private static String getSQLCreateBookExt() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_BOOK_EXT + " (book_list_id INTEGER PRIMARY KEY, "
                + "is_short_story INTEGER DEFAULT 0, resource_type INTEGER DEFAULT 0, resource_name TEXT, "
                + "resource_id INTEGER DEFAULT 0, resource_version INTEGER DEFAULT 0)";
    }

    private static String getSQLCreateShelfItem() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_SHELFITEM + " (shelfItemId INTEGER, shelfItemType INTEGER, "
                + "shelfItemClass TEXT, shelfItemOrder INTEGER DEFAULT -1, shelfItemOrderInFolder INTEGER DEFAULT -1, "
                + "shelfItemIsTop INTEGER DEFAULT 0, shelfItemOrderInTop INTEGER DEFAULT 0, item_ext_txt1 TEXT)";
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(getSQLCreateBooklist());
        database.execSQL(getSQLCreateBookExt());
        database.execSQL(getSQLCreateShelfItem());
        database.execSQL(getSQLCreateSign());
        database.execSQL(TalreRioDBAdapter.getInstance().getCreateTalreRioSql());
        database.execSQL(TalreRioDBAdapter.getInstance().getCreateFailVoteSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onCreate(database);
    }

    // ------------------------------------------------------------------ connection

    public synchronized void open() {
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
    }

    public synchronized boolean isOpen() {
        return db != null && db.isOpen();
    }

    public SQLiteDatabase getDatabase() {
        open();
        return db;
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    public boolean isTBExist(String tableName) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        } finally {
            close(cursor);
        }
    }

    public void createTB(String sql) {
        execSQL(sql);
    }

    public boolean execSQL(String sql) {
        try {
            getDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    /**
     * Null when the query fails. The caller closes the cursor.
     */
    public Cursor execRawQuery(String sql) {
        return execRawQuery(sql, null);
    }

    public Cursor execRawQuery(String sql, String[] args) {
        try {
            return getDatabase().rawQuery(sql, args);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    private static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    // ------------------------------------------------------------------ book list

    private ContentValues toValues(BookItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.mName);
        values.put("path", item.mFile);
        values.put("coverpath", item.mCoverPath);
        values.put("bookid", item.mBookID);
        values.put("type", item.mType);
        values.put("class", TextUtils.isEmpty(item.mClass) ? CLASS_BOOKSHELF : item.mClass);
        values.put("author", item.mAuthor);
        values.put("readposition", item.mReadPosition);
        values.put("readpercent", item.mReadPercent);
        values.put("readlasttime", item.mReadTime);
        values.put("readsummary", item.mReadSummary);
        values.put("readzoom", item.mReadZoom);
        values.put("readoffsetx", item.mReadOffsetX);
        values.put("readoffsety", item.mReadOffsetY);
        values.put("booksrc", item.mBookSrc);
        values.put("autoorder", item.mAutoOrder);
        values.put("newchapcount", item.mNewChapCount);
        values.put("downtotalsize", item.mDownTotalSize);
        values.put("ext_int2", item.mChapterCount);
        String pinyin = SearchLocalBookUtil.getPinYin(item.mName);
        values.put("pinyin", pinyin);
        values.put("ext_txt3", pinyin);
        return values;
    }

    private BookItem readBookItem(Cursor cursor) {
        BookItem item = new BookItem();
        item.mID = cursor.getLong(cursor.getColumnIndex("id"));
        item.mName = cursor.getString(cursor.getColumnIndex("name"));
        item.mFile = cursor.getString(cursor.getColumnIndex("path"));
        item.mCoverPath = cursor.getString(cursor.getColumnIndex("coverpath"));
        item.mBookID = cursor.getInt(cursor.getColumnIndex("bookid"));
        item.mType = cursor.getInt(cursor.getColumnIndex("type"));
        item.mClass = cursor.getString(cursor.getColumnIndex("class"));
        item.mAuthor = cursor.getString(cursor.getColumnIndex("author"));
        item.mReadPosition = cursor.getString(cursor.getColumnIndex("readposition"));
        item.mReadPercent = cursor.getFloat(cursor.getColumnIndex("readpercent"));
        item.mReadTime = cursor.getLong(cursor.getColumnIndex("readlasttime"));
        item.mReadSummary = cursor.getString(cursor.getColumnIndex("readsummary"));
        item.mReadZoom = cursor.getInt(cursor.getColumnIndex("readzoom"));
        item.mReadOffsetX = cursor.getFloat(cursor.getColumnIndex("readoffsetx"));
        item.mReadOffsetY = cursor.getFloat(cursor.getColumnIndex("readoffsety"));
        item.mBookSrc = cursor.getInt(cursor.getColumnIndex("booksrc"));
        item.mAutoOrder = cursor.getInt(cursor.getColumnIndex("autoorder"));
        item.mNewChapCount = cursor.getInt(cursor.getColumnIndex("newchapcount"));
        item.mDownTotalSize = cursor.getInt(cursor.getColumnIndex("downtotalsize"));
        item.mChapterCount = cursor.getInt(cursor.getColumnIndex("ext_int2"));
        int shortStory = cursor.getColumnIndex("is_short_story");
        if (shortStory >= 0 && !cursor.isNull(shortStory)) {
            item.mIsMelneLia = cursor.getInt(shortStory);
        }
        return item;
    }

    private BookItem queryBookWhere(String where, String[] args) {
        Cursor cursor = execRawQuery("SELECT * FROM " + TABLE_BOOKLIST + " b LEFT JOIN " + TABLE_BOOK_EXT
                + " e ON b.id = e.book_list_id WHERE " + where + " LIMIT 1", args);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return readBookItem(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            close(cursor);
        }
        return null;
    }

    /**
     * The book stored for this file, or null.
     */
    public BookItem queryBook(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return queryBookWhere("b.path = ?", new String[]{path});
    }

    public BookItem queryBook(long id) {
        return queryBookWhere("b.id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * One entry per path, null where the path is not stored.
     */
    public List<BookItem> queryBook(String[] paths) {
        List<BookItem> list = new ArrayList<>();
        if (paths == null) {
            return list;
        }
        for (String path : paths) {
            list.add(queryBook(path));
        }
        return list;
    }

    /**
     * Book list rows matching where (may be null), sorted by orderBy (may be null).
     */
    public Cursor queryBooks(String where, String orderBy, String[] args) {
        try {
            return getDatabase().query(TABLE_BOOKLIST, null, where, args, null, null, orderBy);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * Stores the book and puts it on the shelf: first in its folder when its class is a folder,
     * otherwise first on the shelf. Returns the new row id, or -1 on failure.
     */
    public long insertBook(BookItem item) {
        if (item == null) {
            return -1;
        }
        SQLiteDatabase database = getDatabase();
        long id = -1;
        database.beginTransaction();
        try {
            ContentValues values = toValues(item);
            if (item.mReadTime == 0) {
                values.put("readlasttime", System.currentTimeMillis());
            }
            id = database.insert(TABLE_BOOKLIST, null, values);
            if (id != -1) {
                ContentValues ext = new ContentValues();
                ext.put("book_list_id", id);
                ext.put("is_short_story", item.mIsMelneLia);
                database.insertWithOnConflict(TABLE_BOOK_EXT, null, ext, SQLiteDatabase.CONFLICT_REPLACE);
                String className = values.getAsString("class");
                if (isFolderTypeBookShelf(className)) {
                    insertShelfItem(id, 1, queryFirstOrder() - 1, -1, CLASS_BOOKSHELF);
                } else {
                    if (!isFolderExist(className)) {
                        insertShelfItemFolder(className, queryFirstOrder() - 1);
                    }
                    insertShelfItem(id, 3, -1, queryFirstInFolderOrder(className) - 1, className);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LOG.e(e);
            id = -1;
        } finally {
            database.endTransaction();
        }
        return id;
    }

    /** The reader's bookmarks (BookMark), by the id of their book's row. */
    private static final String TABLE_BOOKMARK = "bookmark";

    private void createBookMarkTable() {
        createTB("CREATE TABLE IF NOT EXISTS " + TABLE_BOOKMARK + " (id INTEGER PRIMARY KEY AUTOINCREMENT, bookid INTEGER, "
                + "position TEXT, percent REAL, summary TEXT, date INTEGER, style INTEGER)");
    }

    /** Keeps the bookmark; its id is the row's. */
    public long insertBookMark(BookMark mark) {
        createBookMarkTable();
        ContentValues values = new ContentValues();
        values.put("bookid", mark.mBookID);
        values.put("position", mark.mPositon);
        values.put("percent", mark.mPercent);
        values.put("summary", mark.mSummary);
        values.put("date", mark.mDate);
        values.put("style", mark.mStyle);
        mark.mID = getDatabase().insert(TABLE_BOOKMARK, null, values);
        return mark.mID;
    }

    /** The book's bookmarks, oldest first. */
    public ArrayList<BookMark> queryBookMarks(long bookId) {
        createBookMarkTable();
        ArrayList<BookMark> marks = new ArrayList<>();
        Cursor cursor = execRawQuery("SELECT id, position, percent, summary, date, style FROM " + TABLE_BOOKMARK
                + " WHERE bookid = ? ORDER BY id", new String[]{String.valueOf(bookId)});
        while (cursor != null && cursor.moveToNext()) {
            BookMark mark = new BookMark();
            mark.setID(cursor.getLong(0));
            mark.setBookID(bookId);
            mark.setPositon(cursor.getString(1));
            mark.setPercent(cursor.getFloat(2));
            mark.setSummary(cursor.getString(3));
            mark.setDate(cursor.getLong(4));
            mark.setStyle(cursor.getInt(5));
            marks.add(mark);
        }
        close(cursor);
        return marks;
    }

    /** Removes the bookmark of that id. */
    public void deleteBookMark(long id) {
        createBookMarkTable();
        getDatabase().delete(TABLE_BOOKMARK, "id = ?", new String[]{String.valueOf(id)});
    }

    /** The reader's highlights (BookHighLight) with their ideas, by the id of their book's row. */
    private static final String TABLE_HIGHLIGHT = "highlight";

    private void createHighLightTable() {
        createTB("CREATE TABLE IF NOT EXISTS " + TABLE_HIGHLIGHT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, bookid INTEGER, "
                + "positionS TEXT, positionE TEXT, positionSL INTEGER, positionEL INTEGER, summary TEXT, remark TEXT, "
                + "color INTEGER, style INTEGER, chapter INTEGER)");
    }

    private static ContentValues toValues(long bookId, BookHighLight light) {
        ContentValues values = new ContentValues();
        values.put("bookid", bookId);
        values.put("positionS", light.positionS);
        values.put("positionE", light.positionE);
        values.put("positionSL", light.positionSL);
        values.put("positionEL", light.positionEL);
        values.put("summary", light.summary);
        values.put("remark", light.remark);
        values.put("color", light.color);
        values.put("style", light.style);
        values.put("chapter", light.mIdea.chapterIndex);
        return values;
    }

    /** Keeps the book's highlight: a new one gets the row's id, a kept one (its id set) is written over. */
    public long saveHighLight(long bookId, BookHighLight light) {
        createHighLightTable();
        if (light.id > 0) {
            getDatabase().update(TABLE_HIGHLIGHT, toValues(bookId, light), "id = ?", new String[]{String.valueOf(light.id)});
        } else {
            light.id = getDatabase().insert(TABLE_HIGHLIGHT, null, toValues(bookId, light));
        }
        return light.id;
    }

    /** The book's highlights, oldest first. */
    public ArrayList<BookHighLight> queryHighLights(long bookId) {
        createHighLightTable();
        ArrayList<BookHighLight> lights = new ArrayList<>();
        Cursor cursor = execRawQuery("SELECT id, positionS, positionE, positionSL, positionEL, summary, remark, color, style, chapter FROM "
                + TABLE_HIGHLIGHT + " WHERE bookid = ? ORDER BY id", new String[]{String.valueOf(bookId)});
        while (cursor != null && cursor.moveToNext()) {
            BookHighLight light = new BookHighLight();
            light.id = cursor.getLong(0);
            light.positionS = cursor.getString(1);
            light.positionE = cursor.getString(2);
            light.positionSL = cursor.getLong(3);
            light.positionEL = cursor.getLong(4);
            light.summary = cursor.getString(5);
            light.remark = cursor.getString(6);
            light.color = cursor.getInt(7);
            light.style = cursor.getLong(8);
            light.mIdea = new BookHighLight.Idea();
            light.mIdea.chapterIndex = cursor.getInt(9);
            lights.add(light);
        }
        close(cursor);
        return lights;
    }

    /** Removes the highlight of that id. */
    public void deleteHighLight(long id) {
        createHighLightTable();
        getDatabase().delete(TABLE_HIGHLIGHT, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Writes every field of the item to its row (matched by mID).
     */
    public boolean updateBook(BookItem item) {
        if (item == null || item.mID < 0) {
            return false;
        }
        try {
            return getDatabase().update(TABLE_BOOKLIST, toValues(item), "id = ?",
                    new String[]{String.valueOf(item.mID)}) > 0;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    /**
     * Removes the book of this file with its extension and shelf rows.
     */
    public void deleteBook(String path) {
        BookItem item = queryBook(path);
        if (item == null) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        String[] id = {String.valueOf(item.mID)};
        try {
            database.delete(TABLE_SHELFITEM, "shelfItemId = ? AND shelfItemType <> 2", id);
            database.delete(TABLE_BOOK_EXT, "book_list_id = ?", id);
            database.delete(TABLE_BOOKLIST, "id = ?", id);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void updateBookClass(long id, String className) {
        ContentValues values = new ContentValues();
        values.put("class", className);
        update(TABLE_BOOKLIST, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Renames a class in the book list.
     */
    public void updateClass(String oldClass, String newClass) {
        ContentValues values = new ContentValues();
        values.put("class", newClass);
        update(TABLE_BOOKLIST, values, "class = ?", new String[]{oldClass});
    }

    /**
     * The class of the book stored for this file, or null.
     */
    public String queryBookListClassById(String path) {
        BookItem item = queryBook(path);
        return item == null ? null : item.mClass;
    }

    /**
     * Names of all folders on the shelf, in shelf order.
     */
    public LinkedList<String> queryAllClassfy() {
        LinkedList<String> list = new LinkedList<>();
        Cursor cursor = execRawQuery("SELECT shelfItemClass FROM " + TABLE_SHELFITEM
                + " WHERE shelfItemType = 2 ORDER BY shelfItemOrder");
        try {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name) && !list.contains(name)) {
                    list.add(name);
                }
            }
        } finally {
            close(cursor);
        }
        return list;
    }

    /**
     * A holder for the current row of a cursor over the book list (joined or not). Null when the
     * row cannot be read.
     */
    public BookHolder creatHolder(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            BookHolder holder = new BookHolder();
            holder.mID = cursor.getLong(cursor.getColumnIndex("id"));
            holder.mBookName = cursor.getString(cursor.getColumnIndex("name"));
            holder.mBookPath = cursor.getString(cursor.getColumnIndex("path"));
            holder.mCoverPath = cursor.getString(cursor.getColumnIndex("coverpath"));
            holder.mBookId = cursor.getInt(cursor.getColumnIndex("bookid"));
            holder.mBookType = cursor.getInt(cursor.getColumnIndex("type"));
            holder.mBookClass = cursor.getString(cursor.getColumnIndex("class"));
            holder.mAuthor = cursor.getString(cursor.getColumnIndex("author"));
            holder.mReadPosition = cursor.getString(cursor.getColumnIndex("readposition"));
            holder.mReadPercent = cursor.getString(cursor.getColumnIndex("readpercent"));
            holder.mReadPositionStr = BookCursorList.readPositionStr(holder.mReadPercent);
            holder.mReadsummary = cursor.getString(cursor.getColumnIndex("readsummary"));
            holder.mIsUpdateCover = cursor.getInt(cursor.getColumnIndex("coverusedef")) == 0;
            holder.mNewChapCount = cursor.getInt(cursor.getColumnIndex("newchapcount"));
            holder.mNewChapter = holder.mNewChapCount > 0;
            holder.mChapterCount = cursor.getInt(cursor.getColumnIndex("ext_int2"));
            holder.mPinYin = cursor.getString(cursor.getColumnIndex("pinyin"));
            holder.mReadTime = String.valueOf(cursor.getLong(cursor.getColumnIndex("readlasttime")));
            int shortStory = cursor.getColumnIndex("is_short_story");
            if (shortStory >= 0 && !cursor.isNull(shortStory)) {
                holder.mIsMelneLia = cursor.getInt(shortStory);
            }
            holder.bookStatus = holder.mBookId != 0 ? initState(holder.mBookPath, false) : new BookStatus();
            return holder;
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * The extension row (resource columns) of the book with this id.
     */
    public Cursor queryCatalogItemById(long id) {
        return execRawQuery("SELECT * FROM " + TABLE_BOOK_EXT + " WHERE book_list_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Download state of the book file. A local book (isLocalBook) never has a download.
     */
    public BookStatus initState(String path, boolean isLocalBook) {
        BookStatus status = new BookStatus(path == null ? 0 : path.hashCode());
        if (isLocalBook || path == null) {
            return status;
        }
        DownloadInfo2 info = LocalDownloadManager.getInstance().getDownloadInfo(path);
        if (info != null) {
            status.downloadStatus = info.downloadStatus;
            status.downloadProgress = info.totalSize == 0 ? 0 : info.downloadedSize / (float) info.totalSize;
            status.state = info.downloadStatus;
            status.progress = status.downloadProgress;
        }
        return status;
    }

    /**
     * Of the two books, the path of the one that comes later on the shelf; "" when either is not on
     * the shelf.
     */
    public String compareOrderByBookId(String pathA, String pathB) {
        int orderA = queryShelfOrderByPath(pathA);
        int orderB = queryShelfOrderByPath(pathB);
        if (orderA == Integer.MIN_VALUE || orderB == Integer.MIN_VALUE) {
            return "";
        }
        return orderA > orderB ? pathA : pathB;
    }

    private int queryShelfOrderByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return Integer.MIN_VALUE;
        }
        Cursor cursor = execRawQuery("SELECT s.shelfItemOrder FROM " + TABLE_SHELFITEM + " s JOIN " + TABLE_BOOKLIST
                + " b ON s.shelfItemId = b.id WHERE b.path = ? AND s.shelfItemType <> 2", new String[]{path});
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            close(cursor);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Brings an existing database up to the current schema: adds the book list columns it lacks
     * and the tables that are missing. True when anything was added.
     */
    public boolean updateBookShelfNewParameter() {
        boolean changed = false;
        try {
            List<String> columns = new ArrayList<>();
            Cursor cursor = execRawQuery("PRAGMA table_info(" + TABLE_BOOKLIST + ")");
            try {
                while (cursor != null && cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                close(cursor);
            }
            for (String[] column : BOOKLIST_COLUMNS) {
                if (!columns.contains(column[0])) {
                    String type = column[1].replace(" UNIQUE", "");
                    getDatabase().execSQL("ALTER TABLE " + TABLE_BOOKLIST + " ADD COLUMN " + column[0] + " " + type);
                    changed = true;
                }
            }
            if (!isTBExist(TABLE_BOOK_EXT)) {
                getDatabase().execSQL(getSQLCreateBookExt());
                changed = true;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return changed;
    }

    // ------------------------------------------------------------------ shelf items

    private int update(String table, ContentValues values, String where, String[] args) {
        try {
            return getDatabase().update(table, values, where, args);
        } catch (Exception e) {
            LOG.e(e);
            return 0;
        }
    }

    public boolean queryShelfItemTableExist() {
        return isTBExist(TABLE_SHELFITEM);
    }

    public boolean createShelfItem() {
        return execSQL(getSQLCreateShelfItem());
    }

    /**
     * Adds a shelf row. id is the book list id (-1 for a folder), order the shelf order and
     * orderInFolder the order inside the folder className.
     */
    public long insertShelfItem(long id, int type, int order, int orderInFolder, String className) {
        ContentValues values = new ContentValues();
        values.put("shelfItemId", id);
        values.put("shelfItemType", type);
        values.put("shelfItemOrder", order);
        values.put("shelfItemOrderInFolder", orderInFolder);
        values.put("shelfItemClass", className);
        if (type == 2) {
            values.put("item_ext_txt1", SearchLocalBookUtil.getPinYin(className));
        }
        try {
            return getDatabase().insert(TABLE_SHELFITEM, null, values);
        } catch (Exception e) {
            LOG.e(e);
            return -1;
        }
    }

    public long insertShelfItemFolder(String folderName, int order) {
        return insertShelfItem(-1, 2, order, -1, folderName);
    }

    private boolean isFolderExist(String className) {
        return countRows("shelfItemType = 2 AND shelfItemClass = ?", new String[]{className}) > 0;
    }

    private int countRows(String where, String[] args) {
        Cursor cursor = execRawQuery("SELECT count(*) FROM " + TABLE_SHELFITEM + " WHERE " + where, args);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            close(cursor);
        }
    }

    public boolean queryShelfItemIsExistById(long id) {
        return countRows("shelfItemId = ? AND shelfItemType <> 2", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * The class of the book's shelf row, or null.
     */
    public String queryShelfItemClassById(long id) {
        Cursor cursor = execRawQuery("SELECT shelfItemClass FROM " + TABLE_SHELFITEM
                + " WHERE shelfItemId = ? AND shelfItemType <> 2", new String[]{String.valueOf(id)});
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            close(cursor);
        }
    }

    public void updateShelfItemAll(long id, String className, int orderInFolder, int order, int type) {
        ContentValues values = new ContentValues();
        values.put("shelfItemClass", className);
        values.put("shelfItemOrderInFolder", orderInFolder);
        values.put("shelfItemOrder", order);
        values.put("shelfItemType", type);
        values.put("shelfItemIsTop", 0);
        update(TABLE_SHELFITEM, values, "shelfItemId = ? AND shelfItemType <> 2", new String[]{String.valueOf(id)});
    }

    public void updateShelftype(long id, int type) {
        ContentValues values = new ContentValues();
        values.put("shelfItemType", type);
        update(TABLE_SHELFITEM, values, "shelfItemId = ? AND shelfItemType <> 2", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the folders among classes that no longer hold a book.
     */
    public void clearInvalidClass(List<String> classes) {
        deleteFolderIfIsEmpty(classes);
    }

    public void deleteFolderIfIsEmpty(List<String> classes) {
        if (classes == null) {
            return;
        }
        for (String className : classes) {
            deleteFolderIfIsEmpty(className);
        }
    }

    public void deleteFolderIfIsEmpty(String className) {
        if (isFolderTypeBookShelf(className)) {
            return;
        }
        String[] args = {className};
        if (countRows("shelfItemType <> 2 AND shelfItemClass = ?", args) == 0) {
            try {
                getDatabase().delete(TABLE_SHELFITEM, "shelfItemType = 2 AND shelfItemClass = ?", args);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    private int queryMinOrder(String column, String where, String[] args) {
        Cursor cursor = execRawQuery("SELECT min(" + column + ") FROM " + TABLE_SHELFITEM + " WHERE " + where, args);
        try {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getInt(0);
            }
        } finally {
            close(cursor);
        }
        return DEFAULT_FIRST_ORDER;
    }

    /**
     * The smallest order of the books and folders on the shelf.
     */
    public int queryFirstOrder() {
        return queryMinOrder("shelfItemOrder", "(shelfItemType = 1 OR shelfItemType = 2) AND shelfItemOrder >= 0", null);
    }

    public int queryFirstInFolderOrder(String className) {
        return queryMinOrder("shelfItemOrderInFolder",
                "shelfItemType = 3 AND shelfItemClass = ? AND shelfItemOrderInFolder >= 0", new String[]{className});
    }

    public void pushFolderToFirstOrder(String className) {
        int order = queryFirstOrder() - 1;
        ContentValues values = new ContentValues();
        values.put("shelfItemOrder", order);
        update(TABLE_SHELFITEM, values, "shelfItemType = 2 AND shelfItemClass = ?", new String[]{className});
    }

    /**
     * Moves the book first on the shelf, or first in its folder.
     */
    public void pushBookToFirstOrder(long id) {
        String className = queryShelfItemClassById(id);
        ContentValues values = new ContentValues();
        if (isFolderTypeBookShelf(className)) {
            values.put("shelfItemOrder", queryFirstOrder() - 1);
        } else {
            values.put("shelfItemOrderInFolder", queryFirstInFolderOrder(className) - 1);
        }
        update(TABLE_SHELFITEM, values, "shelfItemId = ? AND shelfItemType <> 2", new String[]{String.valueOf(id)});
    }

    /**
     * The folders on the shelf, in shelf order.
     */
    public ArrayList<BookShelfItem> queryShelfAllFolderItem() {
        ArrayList<BookShelfItem> list = new ArrayList<>();
        Cursor cursor = execRawQuery("SELECT * FROM " + TABLE_SHELFITEM + " WHERE shelfItemType = 2 ORDER BY shelfItemOrder");
        try {
            while (cursor != null && cursor.moveToNext()) {
                BookShelfItem item = new BookShelfItem();
                item.shelfItemId = cursor.getInt(cursor.getColumnIndex("shelfItemId"));
                item.shelfItemType = 2;
                item.type = 2;
                item.shelfItemOrder = cursor.getInt(cursor.getColumnIndex("shelfItemOrder"));
                item.shelfItemOrderInFolder = cursor.getInt(cursor.getColumnIndex("shelfItemOrderInFolder"));
                item.shelfItemClass = cursor.getString(cursor.getColumnIndex("shelfItemClass"));
                item.folderName = item.shelfItemClass;
                item.className = item.shelfItemClass;
                item.mClassName = item.shelfItemClass;
                list.add(item);
            }
        } finally {
            close(cursor);
        }
        return list;
    }

    private static String bookRowsSql(String where, String orderBy, String limit) {
        return "SELECT * FROM " + TABLE_SHELFITEM + " s JOIN " + TABLE_BOOKLIST + " b ON s.shelfItemId = b.id LEFT JOIN "
                + TABLE_BOOK_EXT + " e ON b.id = e.book_list_id WHERE " + where
                + " ORDER BY " + orderBy + (TextUtils.isEmpty(limit) ? "" : " LIMIT " + limit);
    }

    /**
     * The books inside a folder, by folder order unless orderBy is given.
     */
    public Cursor queryShelfItemBooks(String className, String orderBy, String limit) {
        String order = TextUtils.isEmpty(orderBy) ? "s.shelfItemIsTop DESC, s.shelfItemOrderInFolder" : orderBy;
        return execRawQuery(bookRowsSql("s.shelfItemType = 3 AND s.shelfItemClass = ?", order, limit),
                new String[]{className == null ? "" : className});
    }

    /**
     * The books on the shelf that are in no folder, by shelf order.
     */
    public Cursor queryAllBookWithoutCategory() {
        return execRawQuery(bookRowsSql("s.shelfItemType = 1", "s.shelfItemIsTop DESC, s.shelfItemOrder", null), null);
    }

    /**
     * Runs one of the folder-book queries of BookSHUtil with its arguments.
     */
    public Cursor queryShelfFolderBooks(String sql, String[] args) {
        return execRawQuery(sql, args);
    }

    /**
     * Renames a folder and moves its books to the new name.
     */
    public void updateShelfClassByClass(String oldClass, String newClass) {
        ContentValues values = new ContentValues();
        values.put("shelfItemClass", newClass);
        update(TABLE_SHELFITEM, values, "shelfItemClass = ?", new String[]{oldClass});
        ContentValues folder = new ContentValues();
        folder.put("item_ext_txt1", SearchLocalBookUtil.getPinYin(newClass));
        update(TABLE_SHELFITEM, folder, "shelfItemType = 2 AND shelfItemClass = ?", new String[]{newClass});
    }

    private void updateOrder(String column, int order, String where, String[] args) {
        ContentValues values = new ContentValues();
        values.put(column, order);
        update(TABLE_SHELFITEM, values, where, args);
    }

    public void updateShelfOrderById(int id, int order) {
        updateOrder("shelfItemOrder", order, "shelfItemId = ? AND shelfItemType <> 2 AND shelfItemType <> 3",
                new String[]{String.valueOf(id)});
    }

    public void updateShelfOrderByIdForSort(int id, int order) {
        updateOrder("shelfItemOrder", order, "shelfItemId = ? AND shelfItemType = 1", new String[]{String.valueOf(id)});
    }

    public void updateShelfTopOrderByIdForSort(int id, int order) {
        updateOrder("shelfItemOrderInTop", order, "shelfItemId = ? AND shelfItemType = 1", new String[]{String.valueOf(id)});
    }

    public void updateShelfOrderByClassForSort(String className, int order) {
        updateOrder("shelfItemOrder", order, "shelfItemType = 2 AND shelfItemClass = ?", new String[]{className});
    }

    public void updateShelfFolderTopByClassForSort(String className, int order) {
        updateOrder("shelfItemOrderInTop", order, "shelfItemType = 2 AND shelfItemClass = ?", new String[]{className});
    }

    public void updateShelfTopOrderInFolderByIdForSort(String className, int id, int order) {
        updateOrder("shelfItemOrderInTop", order, "shelfItemId = ? AND shelfItemType = 3 AND shelfItemClass = ?",
                new String[]{String.valueOf(id), className});
    }

    /**
     * Sets the book's order inside its folder, or its shelf order when inFolder is false.
     */
    public void updateShelfOrderInFolderByIdForSort(int id, int order, boolean inFolder) {
        if (inFolder) {
            updateOrder("shelfItemOrderInFolder", order, "shelfItemId = ? AND shelfItemType = 3",
                    new String[]{String.valueOf(id)});
        } else {
            updateShelfOrderByIdForSort(id, order);
        }
    }
}
