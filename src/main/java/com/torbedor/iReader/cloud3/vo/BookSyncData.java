package com.torbedor.iReader.cloud3.vo;

import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf book to sync: the online book (book id > 0) read most recently after the given time,
 * with its reading position as its mark. Not valid when no book was read since.
 */
public class BookSyncData {

    public String bookId;
    private final List<JSONObject> marks = new ArrayList<>();
    private final List<JSONObject> notes = new ArrayList<>();
    private final List<JSONObject> scaleNotes = new ArrayList<>();

    public BookSyncData(long since) {
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getInstance().queryBooks("bookid > 0 AND readlasttime > ?", "readlasttime DESC",
                    new String[]{String.valueOf(since)});
            if (cursor != null && cursor.moveToFirst()) {
                bookId = String.valueOf(cursor.getInt(cursor.getColumnIndex("bookid")));
                JSONObject mark = new JSONObject();
                mark.put("position", cursor.getString(cursor.getColumnIndex("readposition")));
                mark.put("percent", cursor.getDouble(cursor.getColumnIndex("readpercent")));
                mark.put("time", cursor.getLong(cursor.getColumnIndex("readlasttime")));
                marks.add(mark);
            }
        } catch (Exception e) {
            bookId = null;
        } finally {
            Util.close(cursor);
        }
    }

    public boolean isValid() {
        return bookId != null;
    }

    public List<JSONObject> getMarks() {
        return marks;
    }

    public List<JSONObject> getNotes() {
        return notes;
    }

    public List<JSONObject> getScaleNotes() {
        return scaleNotes;
    }
}
