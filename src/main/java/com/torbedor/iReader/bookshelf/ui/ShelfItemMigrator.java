/*
 * Builds the shelf item table once from the book list when that table does not exist yet, then
 * optionally starts a shelf sync. Books are read most recently read first. Books without a real
 * category become top-level shelf items, and each category becomes a folder entry followed by
 * entries for its books. Top-level books and folders share one rank counter, so their order
 * follows reading time.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.tools.LOG;

import java.util.LinkedHashMap;
import java.util.Map;

import app.main.ShelfSyncManager;

public class ShelfItemMigrator {

    public static void migrateIfNeeded(boolean isSyncNeed) {
        // The table's existence marks migration as done; the sync runs only after a migration in
        // this same call.
        if (!DBAdapter.getInstance().queryShelfItemTableExist()) {
            ShelfItemMigrator shelfItemMigration = new ShelfItemMigrator();
            shelfItemMigration.migrateBooks();
            if (isSyncNeed) {
                ShelfSyncManager.getInstance().sync();
            }
        }
    }

    public void migrateBooks() {
        // Nothing is migrated if the table cannot be created.
        if (!DBAdapter.getInstance().createShelfItem())
            return;

        Cursor cursor = null;
        // Shared by top-level books and folders; the first one ranked gets 1000001.
        int currentShelfRank = 1000000;
        Map<String, Integer> categoryRank = new LinkedHashMap<String, Integer>();
        // Newest reads come first, so they take the lowest ranks and the first index in each
        // folder.
        String sql = "select * from " + DBAdapter.tablenameBooklist() + " order by readlasttime desc";
        try {
            cursor = DBAdapter.getInstance().execRawQuery(sql);
            ContentValues value = new ContentValues();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String category = cursor.getString(cursor.getColumnIndex("class"));
                    // An empty class and these three values all count as no category and place the
                    // book on the main shelf.
                    if(TextUtils.isEmpty(category) || "全部图书".equals(category) || "0".equals(category)
                            || "书架".equals(category)){
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        // A book that already has a shelf entry is skipped, so a rerun adds no
                        // duplicates.
                        if (DBAdapter.getInstance().queryShelfItemIsExistById(id)) {
                            continue;
                        }
                        int globalIdx;
                        value.put("shelfItemId", id);
                        value.put("shelfItemClass", "书架");
                        // Type 13 gets kind 5 and the same fixed rank every time, and it does not
                        // use up a value of the counter.
                        if (type == 13) {
                            globalIdx = 100000000;
                            DBAdapter.getInstance().insertShelfItem(id, 5, globalIdx, -1, "书架");
                        } else {
                            // For example, the first two other top-level books get 1000001 and
                            // 1000002.
                            globalIdx = ++currentShelfRank;
                            DBAdapter.getInstance().insertShelfItem(id, 1, globalIdx, -1, "书架");
                        }
                    } else {
                        // each category gets a folder entry once
                        if (!categoryRank.containsKey(category)) {
                            DBAdapter.getInstance().insertShelfItem(-1, 2, ++currentShelfRank, -1, category);
                        }
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String categoryItem = cursor.getString(cursor.getColumnIndex("class"));
                        // The first book of a category gets 1000000 and each later one the
                        // previous value plus one, so the folder's books keep reading-time order.
                        int categoryIndex = categoryRank.get(category) != null ? categoryRank.get(category) + 1 : 1000000;
                        DBAdapter.getInstance().insertShelfItem(id, 3, -1, categoryIndex, categoryItem);
                        // Recording the category here is also what stops the folder entry from
                        // being inserted again.
                        categoryRank.put(category, categoryIndex);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the migration. The half-filled table goes again, so the next
            // migrateIfNeeded finds none and migrates from the start.
            LOG.e(e);
            DBAdapter.getInstance().execSQL("drop table if exists " + DBAdapter.tablenameShelfitem());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
