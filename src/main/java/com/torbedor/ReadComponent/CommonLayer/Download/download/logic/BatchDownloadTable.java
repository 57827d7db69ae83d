package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.down.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The batch download tasks, kept in the app database (table batch_download).
 */
public final class BatchDownloadTable {

    private static final String TABLE = "batch_download";
    private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (task_key TEXT PRIMARY KEY, book_id INTEGER, book_name TEXT, chapter_id INTEGER,"
            + " chapter_name TEXT, type INTEGER, status INTEGER, file_size INTEGER, progress INTEGER)";

    private static final BatchDownloadTable INSTANCE = new BatchDownloadTable();

    private boolean created;

    private BatchDownloadTable() {
    }

    public static BatchDownloadTable getInstance() {
        return INSTANCE;
    }

    private synchronized SQLiteDatabase database() {
        SQLiteDatabase database = DBAdapter.getInstance().getDatabase();
        if (!created) {
            database.execSQL(CREATE_SQL);
            created = true;
        }
        return database;
    }

    public String getTableName() {
        return TABLE;
    }

    public void createTable() {
        database();
    }

    /**
     * Replaces every stored task with the given ones.
     */
    public void saveAll(ArrayList<SelectionItem> items) {
        SQLiteDatabase database = database();
        database.beginTransaction();
        try {
            database.delete(TABLE, null, null);
            if (items != null) {
                for (SelectionItem item : items) {
                    ContentValues values = new ContentValues();
                    values.put("task_key", item.key);
                    values.put("book_id", item.bookId);
                    values.put("book_name", item.bookName);
                    values.put("chapter_id", item.chapterId);
                    values.put("chapter_name", item.chapterName);
                    values.put("type", item.type);
                    values.put("status", item.status == null ? DownloadStatus.STOP.ordinal() : item.status.ordinal());
                    values.put("file_size", item.fileSize);
                    values.put("progress", item.mDownloadInfo.progress);
                    database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LOG.E("BatchDownloadTable", "saveAll failed", e);
        } finally {
            database.endTransaction();
        }
    }

    public List<SelectionItem> getAll() {
        List<SelectionItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database().rawQuery("SELECT * FROM " + TABLE, null);
            DownloadStatus[] statuses = DownloadStatus.values();
            while (cursor.moveToNext()) {
                SelectionItem item = new SelectionItem(
                        cursor.getInt(cursor.getColumnIndex("book_id")),
                        cursor.getString(cursor.getColumnIndex("book_name")),
                        cursor.getInt(cursor.getColumnIndex("chapter_id")),
                        cursor.getString(cursor.getColumnIndex("chapter_name")),
                        cursor.getInt(cursor.getColumnIndex("type")));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                item.status = status >= 0 && status < statuses.length ? statuses[status] : DownloadStatus.STOP;
                item.fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                item.mDownloadInfo.progress = cursor.getInt(cursor.getColumnIndex("progress"));
                items.add(item);
            }
        } catch (Exception e) {
            LOG.E("BatchDownloadTable", "getAll failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
}
