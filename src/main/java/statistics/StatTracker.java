package statistics;

import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionPageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click, exposure and page-show events of the player pages, with the page they happen on.
 */
public class StatTracker {

    public static void trackClick(String block, String bookId, String bookName, CollectionPageInfo page) {
        track("click_event", block, block, bookId, bookName, page);
    }

    public static void trackBookClick(String block, String content, String bookId, String bookName, CollectionPageInfo page) {
        track("click_event", block, content, bookId, bookName, page);
    }

    public static void trackBookExposure(String block, String content, String bookId, String bookName, CollectionPageInfo page) {
        track("show_event", block, content, bookId, bookName, page);
    }

    public static void trackPageShow(String bookId, String bookName, CollectionPageInfo page) {
        track("page_show", null, null, bookId, bookName, page);
    }

    private static void track(String event, String block, String content, String bookId, String bookName,
                              CollectionPageInfo page) {
        JSONObject properties = new JSONObject();
        try {
            if (page != null) {
                properties.put("page", page.page);
                properties.put("page_type", page.pageType);
                properties.put("page_key", page.pageKey);
            }
            properties.put("block_name", block);
            properties.put("content", content);
            properties.put("book_id", bookId);
            properties.put("book_name", bookName);
        } catch (JSONException e) {
            return;
        }
        BehaviorConfig.trackEvent(event, properties);
    }
}
