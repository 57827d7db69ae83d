package com.torbedor.iReader.ui.view.bookCityWindow;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Cached content of the windows shown while the shelf scrolls, one entry per channel.
 */
public class ShelfScrollHelper {

    private static final String KEY_CACHE_PREFIX = "shelf_scroll_cache_";

    /**
     * Drops the cached content of the given channel, so it is fetched again.
     */
    public static void clearCache(String channel) {
        SPHelper.getInstance().setString(KEY_CACHE_PREFIX + channel, "");
    }
}
