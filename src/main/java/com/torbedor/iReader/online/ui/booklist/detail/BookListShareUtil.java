package com.torbedor.iReader.online.ui.booklist.detail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the page description that Share.shareWeb sends.
 */
public class BookListShareUtil {

    private BookListShareUtil() {
    }

    public static JSONObject buildWebShare(String title, String content, String url, String imgUrl) {
        JSONObject page = new JSONObject();
        try {
            page.put("title", title);
            page.put("content", content);
            page.put("url", url);
            page.put("imgUrl", imgUrl);
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return page;
    }
}
