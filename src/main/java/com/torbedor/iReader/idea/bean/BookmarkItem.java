package com.torbedor.iReader.idea.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bookmark: a position of the book with the text shown there and the time it was made.
 */
public class BookmarkItem extends HighlightItem {

    public long markTime;
    /** the chapter the bookmark is in: its index and its title */
    public int chapterIndex;
    public String chapterName;

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("positionstart", positionS);
            json.put("summary", summary == null ? "" : summary);
            json.put("marktime", markTime);
        } catch (JSONException e) {
            // the values are plain strings and numbers
        }
        return json;
    }
}
