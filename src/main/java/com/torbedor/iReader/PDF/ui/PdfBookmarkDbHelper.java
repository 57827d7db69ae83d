/*
 * Keeps PDF bookmarks and the PDF reader's status in one SQLite database, reached through a lazily
 * built instance shared by the whole process. Bookmarks are keyed by file identity and page index:
 * insert adds a row, delete and the single query match both values, and the per-file query returns
 * a cursor, newest first. resetStatus rewrites the status table to its defaults, and
 * deleteAnnotationDrawings removes a book's drawing folders on a background thread. Bookmark edits
 * and single lookups synchronize on the instance; the per-file query and resetStatus do not.
 */
package com.torbedor.iReader.PDF.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

public class PdfBookmarkDbHelper extends SQLiteOpenHelper{

	/**
	 * volatile, so the double-checked locking in getInstance hands other threads a fully built
	 * helper.
	 */
	private static volatile PdfBookmarkDbHelper instance = null;
	private PdfBookmarkDbHelper(Context context){		
		super(context , BookmarkTable.DB_NAME,null,BookmarkTable.DB_VERSION); 
	}
	public static PdfBookmarkDbHelper getInstance() {
		if (instance == null) {
			synchronized (PdfBookmarkDbHelper.class) {
				if (instance == null) {

					// Built from the application context, so the singleton keeps no activity
					// alive.
					instance = new PdfBookmarkDbHelper(APP.getAppContext());
				}
			}
		}
		return instance;
	}
	//书签等的操作
		public class BookmarkTable {
			public final static String DB_NAME           = "db_local_bookmarks";
			final static int           DB_VERSION        = 1;
			
			final static String CREATE_TABLE_SQL = 
					"CREATE TABLE if not exists " + BookmarkTable.TABLE_NAME + " ("+ BaseColumns._ID +" integer primary key autoincrement, "+ 
							BookmarkTable.COLUMN_FILE_IDENTITY + " text, "+ 
							BookmarkTable.COLUMN_PAGE_INDEX + " integer, "+
							BookmarkTable.COLUMN_ADDED_TIME + " integer, "+ 
                            BookmarkTable.COLUMN_EXT_FIELD + " text" +
					");";
			final static String TABLE_NAME = "t_local_bookmarks";
			
			final static String COLUMN_ADDED_TIME   = "addedtime";
			final static String COLUMN_TAG          = "tag";
			final static String COLUMN_FILE_IDENTITY = "fileidentity";
			final static String COLUMN_PAGE_INDEX   = "pageindex";
			final static String COLUMN_EXT_FIELD   = "extfield";
		}
	

	/**
	 * Left empty, so opening a database with a newer stored version does nothing instead of the
	 * default SQLiteOpenHelper behavior of throwing.
	 */
	@Override
	public synchronized void onDowngrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(BookmarkTable.CREATE_TABLE_SQL);
		// the PDF reader's status row (orientation, page-turn modes), at the defaults resetStatus restores
		db.execSQL("CREATE TABLE if not exists " + STATUS + " (" + IS_PORTRAIT + " integer default " + FLAG_OFF + ", "
				+ FORMAT_FLIP + " integer default " + STATE_THREE + ", " + REFLOW_FLIP + " integer default " + STATE_ONE + ");");
	}

	/**
	 * Empty, so raising DB_VERSION alone would change no tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	//增加一条书签记录
	public synchronized void insertBookmark(PdfBookmark record) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(BookmarkTable.COLUMN_ADDED_TIME, record.getAddedTime());
		values.put(BookmarkTable.COLUMN_FILE_IDENTITY, record.getFileIdentity());
		values.put(BookmarkTable.COLUMN_PAGE_INDEX, record.getPageIndex());
		db.insert(BookmarkTable.TABLE_NAME, null, values);
	}

	public synchronized void deleteBookmark(PdfBookmark book) {
		SQLiteDatabase db = getWritableDatabase();
		// The page index is bound as text, so 12 becomes "12"; every row with that file and page
		// is removed, duplicates included.
		db.delete(BookmarkTable.TABLE_NAME, BookmarkTable.COLUMN_FILE_IDENTITY +"=? and "+BookmarkTable.COLUMN_PAGE_INDEX+"=?",
				new String[]{book.getFileIdentity(),book.getPageIndex()+""});
	}

	
	

	/**
	 * Reads the row the cursor is on, so the caller must already have moved it to a valid row; it
	 * neither moves nor closes the cursor.
	 */
	public synchronized PdfBookmark readBookmark(Cursor c) {
		PdfBookmark book = new PdfBookmark();
		int addedTimeIndex = c.getColumnIndex(BookmarkTable.COLUMN_ADDED_TIME);
		int fileIdentityIndex = c.getColumnIndex(BookmarkTable.COLUMN_FILE_IDENTITY);
		int pageIndex = c.getColumnIndex(BookmarkTable.COLUMN_PAGE_INDEX);
		long addedTime = c.getLong(addedTimeIndex);
		String fileIdentity = c.getString(fileIdentityIndex);
		int pageIndexValue =c.getInt(pageIndex);

		book.setAddedTime(addedTime);
		book.setFileIdentity(fileIdentity);
		book.setPageIndex(pageIndexValue);
		return book;
	}
	
	
	/**
	 * Returns the first row matching file and page, or null when none match or the query throws;
	 * the finally block closes the cursor on every path, including the early return.
	 */
	public synchronized PdfBookmark queryBookmark(String fileIdentity,int pageIndex) {
		SQLiteDatabase db = getWritableDatabase();		
		String selection = BookmarkTable.COLUMN_FILE_IDENTITY + "=? and "+BookmarkTable.COLUMN_PAGE_INDEX+"=?";
		Cursor cursor = db.query(BookmarkTable.TABLE_NAME, null, selection, new String[]{fileIdentity,pageIndex+""}, null, null,null);
		try{
			int count = cursor.getCount();
			if(count == 0){
				return null;
			}
			cursor.moveToFirst();
			return readBookmark(cursor);
		}catch(Exception e){
			LOG.E("spy",e.toString());
		}finally{
			if (cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}
	
	/**
	 * Returns the open cursor, newest added first, and the caller must close it. Unlike the other
	 * bookmark queries, it is not synchronized.
	 */
	public Cursor queryBookmarksByFile(String fileIdentity) {
		SQLiteDatabase db = getWritableDatabase();		
		String selection = BookmarkTable.COLUMN_FILE_IDENTITY + "=?";
		Cursor cursor = db.query(BookmarkTable.TABLE_NAME, null, selection, new String[]{fileIdentity}, null, null,BookmarkTable.COLUMN_ADDED_TIME + " desc");
		return cursor;
	}
	
	public synchronized void deleteByFileIdentity(String fileIdentity) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(BookmarkTable.TABLE_NAME, BookmarkTable.COLUMN_FILE_IDENTITY +"=?", new String[]{fileIdentity});
	}

	/**
	 * Empties only the bookmark table and leaves the status table as it is.
	 */
	public synchronized void clearAll(){
		SQLiteDatabase db = getWritableDatabase();
		db.delete(BookmarkTable.TABLE_NAME, null, null);
	}
	
	/**
	 * Names of the status table and its columns, plus the flag and state values stored in them.
	 */
	public static final String STATUS = "status";
	public static final String FORMAT_FLIP = "formatflip";
	public static final String REFLOW_FLIP = "reflowflip";
	public static final String IS_PORTRAIT = "isportrait";
	public static final int FLAG_OFF = 0;
	public static final int FLAG_ON = 1;
	public static final int STATE_NONE = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int STATE_FOUR = 4;
	
	// 重置翻页方向，横竖屏等
	public boolean resetStatus() {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put(IS_PORTRAIT, FLAG_OFF);
		values.put(FORMAT_FLIP, STATE_THREE);
		values.put(REFLOW_FLIP, STATE_ONE);
		
		int count = 0;
		try {
			count = getWritableDatabase().update(STATUS, values, null, null);
		} catch (Exception e) {
			LOG.e(e);
		}
		if (count > 0) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 删除当前文件的笔记画线数据
	 */
	public void deleteAnnotationDrawings(final String filePath) {
		// Runs on a new thread and returns at once. The key is the lowercased file name without 《,
		// 》 and ".pdf", so "《Book》.PDF" gives "book". Every subdirectory whose own name contains
		// the key is deleted; an empty key deletes none. If the directory is missing, listFiles
		// returns null and the exception is caught.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String keyString = new File(filePath).getName().toLowerCase();
					keyString = keyString.replace(BOOK_MARK, "");
					keyString = keyString.replace(BOOK_MARK2, "");
					// replace drops every ".pdf", not just the ending, so "a.pdf.pdf" gives "a".
					String keyword = keyString.replace(BOOK_TYPE_PDF, "");
					final File dataBaseDir = new File(PATH.getAnnotationDrawingDataBaseDir());
					for (File each : dataBaseDir.listFiles()) {
						if (each.isDirectory() && !keyword.isEmpty() && each.getName().contains(keyword)) {
							FILE.deleteDirectory(each);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static final String BOOK_MARK  = "《";
	private static final String BOOK_MARK2 = "》";
	private static final String BOOK_TYPE_PDF  = ".pdf";
}
