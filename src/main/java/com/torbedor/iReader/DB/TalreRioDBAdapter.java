package com.torbedor.iReader.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import java.util.List;

import talrerio.ChapterVoteRecord;

/**
 * Chapter vote tables, kept in the app database. talreRio holds the vote count and this user's
 * like/dislike per chapter as the server last reported them; failvote holds the likes and dislikes
 * not yet accepted by the server.
 */
public class TalreRioDBAdapter {

    public static final String TABLE_VOTE = "talreRio";
    public static final String TABLE_FAIL_VOTE = "failvote";

    private static final TalreRioDBAdapter instance = new TalreRioDBAdapter();

    private TalreRioDBAdapter() {
    }

    public static TalreRioDBAdapter getInstance() {
        return instance;
    }

    public String getCreateTalreRioSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_VOTE + " (bookId TEXT, chapIndex INTEGER, voteCount INTEGER DEFAULT 0, "
                + "expire INTEGER DEFAULT 0, isShow INTEGER DEFAULT 0, startTime TEXT, isVoted INTEGER DEFAULT 0, "
                + "isDissed INTEGER DEFAULT 0, PRIMARY KEY (bookId, chapIndex))";
    }

    public String getCreateFailVoteSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_FAIL_VOTE + " (bookId TEXT, chapter INTEGER, isVoted INTEGER DEFAULT 0, "
                + "isDissed INTEGER DEFAULT 0, PRIMARY KEY (bookId, chapter))";
    }

    public void open() {
        DBAdapter.getInstance().open();
    }

    public SQLiteDatabase getDatabase() {
        return DBAdapter.getInstance().getDatabase();
    }

    public boolean isTBExist(String tableName) {
        return DBAdapter.getInstance().isTBExist(tableName);
    }

    public void execSQL(String sql) {
        DBAdapter.getInstance().execSQL(sql);
    }

    private void delete(String table, String where, String[] args) {
        try {
            getDatabase().delete(table, where, args);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private Cursor query(String sql, String[] args) {
        return DBAdapter.getInstance().execRawQuery(sql, args);
    }

    /**
     * Removes the vote records whose display period has ended (startTime + expire seconds).
     */
    public void clear() {
        long nowSeconds = System.currentTimeMillis() / 1000;
        delete(TABLE_VOTE, "expire > 0 AND CAST(startTime AS INTEGER) / 1000 + expire < ?",
                new String[]{String.valueOf(nowSeconds)});
    }

    public void deleteBook(String bookId) {
        delete(TABLE_VOTE, "bookId = ?", new String[]{bookId});
        delete(TABLE_FAIL_VOTE, "bookId = ?", new String[]{bookId});
    }

    /**
     * One row, one column: how many chapters of minChapId..maxChapId have a record.
     */
    public Cursor queryChapterCount(String bookId, int minChapId, int maxChapId) {
        return query("SELECT count(*) FROM " + TABLE_VOTE + " WHERE bookId = ? AND chapIndex BETWEEN ? AND ?",
                new String[]{bookId, String.valueOf(minChapId), String.valueOf(maxChapId)});
    }

    public Cursor queryVote(String bookId, String chapId) {
        return query("SELECT * FROM " + TABLE_VOTE + " WHERE bookId = ? AND chapIndex = ?", new String[]{bookId, chapId});
    }

    /**
     * All pending likes and dislikes.
     */
    public Cursor queryVotes() {
        return query("SELECT * FROM " + TABLE_FAIL_VOTE, null);
    }

    public void saveRecord(ChapterVoteRecord vote) {
        if (vote == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("bookId", vote.bookId);
        values.put("chapIndex", vote.chapIndex);
        values.put("voteCount", vote.voteCount);
        values.put("expire", vote.expire);
        values.put("isShow", vote.isShow);
        values.put("startTime", String.valueOf(vote.startTime));
        values.put("isVoted", vote.isVoted ? 1 : 0);
        values.put("isDissed", vote.isDissed ? 1 : 0);
        try {
            getDatabase().insertWithOnConflict(TABLE_VOTE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private static boolean isSet(String value) {
        return !TextUtils.isEmpty(value) && !"0".equals(value) && !"false".equals(value);
    }

    /**
     * Keeps a like (votes) or dislike (diss) of one chapter until the server accepts it.
     */
    public void updateVoteItem(String bookId, String chapId, String votes, String diss) {
        ContentValues values = new ContentValues();
        values.put("bookId", bookId);
        values.put("chapter", chapId);
        values.put("isVoted", isSet(votes) ? 1 : 0);
        values.put("isDissed", isSet(diss) ? 1 : 0);
        try {
            getDatabase().insertWithOnConflict(TABLE_FAIL_VOTE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * The server accepted the like of this chapter: it is no longer pending.
     */
    public void updateVoteStatus(String bookId, String chapId) {
        delete(TABLE_FAIL_VOTE, "bookId = ? AND chapter = ?", new String[]{bookId, chapId});
    }

    /**
     * The server accepted the dislikes of these chapters: they are no longer pending.
     */
    public void saveVotes(String bookId, List<String> chapIds) {
        if (chapIds == null) {
            return;
        }
        for (String chapId : chapIds) {
            delete(TABLE_FAIL_VOTE, "bookId = ? AND chapter = ?", new String[]{bookId, chapId});
        }
    }

    private boolean hasFlag(String column, String bookId, String chapIndex) {
        Cursor cursor = query("SELECT (SELECT count(*) FROM " + TABLE_VOTE + " WHERE bookId = ? AND chapIndex = ? AND "
                + column + " = 1) + (SELECT count(*) FROM " + TABLE_FAIL_VOTE + " WHERE bookId = ? AND chapter = ? AND "
                + column + " = 1)", new String[]{bookId, chapIndex, bookId, chapIndex});
        try {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean isVoted(String bookId, String chapIndex) {
        return hasFlag("isVoted", bookId, chapIndex);
    }

    public boolean isDissed(String bookId, String chapIndex) {
        return hasFlag("isDissed", bookId, chapIndex);
    }
}
