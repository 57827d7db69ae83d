package com.torbedor.ReadComponent.ReadModule.MelneLia;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.tools.Util;

/**
 * Reports of the short-story reader's fee page (chapter one-based).
 */
public final class MelneLiaStatistics {

    private MelneLiaStatistics() {
    }

    public static void exposeFeePage(String bookId, String bookName, int chapter) {
        Util.showEvent(feePage(bookId, bookName, chapter));
    }

    public static void clickFeePage(String bookId, String bookName, int chapter) {
        Util.clickEvent(feePage(bookId, bookName, chapter));
    }

    private static EventMapData feePage(String bookId, String bookName, int chapter) {
        EventMapData data = new EventMapData();
        data.page_type = "short_story";
        data.page_key = bookId;
        data.page_name = bookName;
        data.block_type = "window";
        data.block_name = "fee_page";
        data.cli_res_pos = String.valueOf(chapter);
        return data;
    }
}
