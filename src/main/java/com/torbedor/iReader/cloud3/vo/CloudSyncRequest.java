package com.torbedor.iReader.cloud3.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The body of a cloud sync request: the user, the user's token and the book whose marks and notes
 * are synced (with the digests of each list).
 */
public class CloudSyncRequest {

    public String user;
    public String rgt;
    public BookEntry book;

    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("usr", user);
        json.put("rgt", rgt);
        if (book != null) {
            JSONObject entry = new JSONObject();
            entry.put("bookid", book.bookId);
            entry.put("marks", book.toJSONArray(book.marks));
            entry.put("notes", book.toJSONArray(book.notes));
            entry.put("scaleNotes", book.toJSONArray(book.scaleNotes));
            entry.put("markMd5", book.markMd5);
            entry.put("noteMd5", book.noteMd5);
            entry.put("scaleNoteMd5", book.scaleNoteMd5);
            json.put("book", entry);
        }
        return json;
    }

    public static class BookEntry {
        public String bookId;
        public List<JSONObject> marks;
        public List<JSONObject> notes;
        public List<JSONObject> scaleNotes;
        public String markMd5;
        public String noteMd5;
        public String scaleNoteMd5;

        public JSONArray toJSONArray(List<JSONObject> list) {
            JSONArray array = new JSONArray();
            if (list != null) {
                for (JSONObject item : list) {
                    array.put(item);
                }
            }
            return array;
        }
    }
}
