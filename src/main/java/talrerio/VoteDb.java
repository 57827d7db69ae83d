/*
 * Static wrapper around the TalreRioDBAdapter singleton that backs the vote cache. Reads turn
 * cursors into ChapterVoteRecord and BookVote objects, and writes pass straight through.
 * initTables opens the adapter and creates the talreRio and failvote tables when they are absent.
 * Each read closes its cursor in a finally block and falls back to false, null or an empty map
 * when reading fails.
 */
package talrerio;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.DB.TalreRioDBAdapter;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoteDb {

    public static void clear() {
        TalreRioDBAdapter.getInstance().clear();
    }

    public static void deleteBook(String bid) {
        TalreRioDBAdapter.getInstance().deleteBook(bid);
    }

    /**
     * True only when the adapter counts one stored row per chapter of the range chapId-2 to
     * chapId+2, floored at 1. Chapter 10 needs 5 rows for 8..12, and chapter 1 needs 3 rows for
     * 1..3.
     */
    public static boolean isChapterVoted(String bid, int chapId) {
        int minChapId = Math.max(chapId - 2, 1);
        int maxChapId = chapId + 2;
        Cursor cursor = TalreRioDBAdapter.getInstance().queryChapterCount(bid, minChapId, maxChapId);
        if (cursor == null)
            return false;
        try {
            // true only when every chapter of the range is stored
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                if (count == (maxChapId - minChapId + 1))
                    return true;
            }
        } catch (Throwable e) {
            return false;
        } finally {
            Util.close(cursor);
        }
        return false;
    }

    public static void updateVoteStatus(String bookId, String chapId) {
        TalreRioDBAdapter.getInstance().updateVoteStatus(bookId, chapId);
    }

    public static void saveVotes(String bookId, List<String> chapIds) {
        TalreRioDBAdapter.getInstance().saveVotes(bookId, chapIds);
    }

    /**
     * Groups the rows of queryVotes by book id in cursor order. A failure while reading keeps the
     * rows read so far, and an absent cursor gives an empty map, so the result is never null.
     */
    public static Map<String, List<BookVote>> loadVotes() {
        Map<String, List<BookVote>> books = new ArrayMap<>();
        Cursor cursor = TalreRioDBAdapter.getInstance().queryVotes();
        if (cursor == null) {
            return books;
        }
        try {
            while (cursor.moveToNext()) {
                BookVote vote = new BookVote();
                vote.bookId = cursor.getString(cursor.getColumnIndex("bookId"));
                vote.chapter = cursor.getInt(cursor.getColumnIndex("chapter"));
                vote.isVoted = cursor.getInt(cursor.getColumnIndex("isVoted"));
                vote.isDissed = cursor.getInt(cursor.getColumnIndex("isDissed"));
                List<BookVote> list;
                // Putting the list back is needed for a new book and changes nothing for an
                // existing one.
                if (books.containsKey(vote.bookId)) {
                    list = books.get(vote.bookId);
                } else {
                    list = new ArrayList<>();
                }
                list.add(vote);
                books.put(vote.bookId, list);
            }
        } catch (Exception e) {
        } finally {
            Util.close(cursor);
        }
        return books;
    }

    /**
     * Returns null when no row matches or reading fails before a row is found.
     */
    public static ChapterVoteRecord loadVote(String bid, String chapId) {
        Cursor cursor = TalreRioDBAdapter.getInstance().queryVote(bid, chapId);
        ChapterVoteRecord vote = null;
        try {
            if (cursor.moveToFirst()) {
                vote = new ChapterVoteRecord();
                vote.bookId = cursor.getString(cursor.getColumnIndex("bookId"));
                vote.chapIndex = cursor.getInt(cursor.getColumnIndex("chapIndex"));
                vote.voteCount = cursor.getInt(cursor.getColumnIndex("voteCount"));
                vote.expire = cursor.getInt(cursor.getColumnIndex("expire"));
                vote.isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
                // startTime is stored as text and parsed back to milliseconds.
                vote.startTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("startTime")));
                // Flags are stored as integers, and only 1 counts as set.
                vote.isVoted = cursor.getInt(cursor.getColumnIndex("isVoted")) == 1;
                vote.isDissed = cursor.getInt(cursor.getColumnIndex("isDissed")) == 1;
            }
        } catch (Throwable e) {
        } finally {
            Util.close(cursor);
        }
        return vote;
    }

    public static SQLiteDatabase getDatabase() {
        return TalreRioDBAdapter.getInstance().getDatabase();
    }

    /**
     * Each of the two tables is created only when it does not exist yet, so repeated calls do not
     * recreate them.
     */
    public static void initTables() {
        TalreRioDBAdapter.getInstance().open();
        if (!TalreRioDBAdapter.getInstance().isTBExist("talreRio")) {
            TalreRioDBAdapter.getInstance().execSQL(TalreRioDBAdapter.getInstance().getCreateTalreRioSql());
        }
        if (!TalreRioDBAdapter.getInstance().isTBExist("failvote")) {
            TalreRioDBAdapter.getInstance().execSQL(TalreRioDBAdapter.getInstance().getCreateFailVoteSql());
        }
    }

    public static void saveRecord(ChapterVoteRecord vote) {
        TalreRioDBAdapter.getInstance().saveRecord(vote);
    }

    public static void updateVoteItem(String bid, String cid, String votes, String diss) {
        TalreRioDBAdapter.getInstance().updateVoteItem(bid, cid, votes, diss);
    }

    /**
     * The chapter is passed to the adapter as a string.
     */
    public static boolean isVoted(String bid, int chapIndex) {
        return TalreRioDBAdapter.getInstance().isVoted(bid, String.valueOf(chapIndex));
    }

    public static boolean isDissed(String bid, int chapIndex) {
        return TalreRioDBAdapter.getInstance().isDissed(bid, String.valueOf(chapIndex));

    }
}
