package od;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.List;
import java.util.Map;

/**
 * Click reports of page blocks. Companion is the Kotlin-style static entry.
 */
public final class AnalyticsTracker {

    public static final Companion Companion = new Companion();

    private AnalyticsTracker() {
    }

    /**
     * Click on the VIP-ticket entry of a fee page (chapter one-based).
     */
    public static void clickVipTicket(String blockName, String bookId, String bookName, String text, String chapter) {
        com.torbedor.iReader.tools.Util.clickEvent(vipTicketEvent(blockName, bookId, bookName, text, chapter));
    }

    /**
     * Exposure of the VIP-ticket entry of a fee page.
     */
    public static void exposeVipTicket(String blockName, String bookId, String bookName, String text, String chapter) {
        com.torbedor.iReader.tools.Util.showEvent(vipTicketEvent(blockName, bookId, bookName, text, chapter));
    }

    private static com.torbedor.iReader.Platform.Collection.behavior.EventMapData vipTicketEvent(String blockName,
            String bookId, String bookName, String text, String chapter) {
        com.torbedor.iReader.Platform.Collection.behavior.EventMapData data = new com.torbedor.iReader.Platform.Collection.behavior.EventMapData();
        data.page_type = "reading";
        data.page_key = bookId;
        data.page_name = bookName;
        data.block_type = "window";
        data.block_name = blockName;
        data.cli_res_type = "button";
        data.cli_res_name = text;
        data.cli_res_pos = chapter;
        return data;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Reports a click on each resource of the block.
         */
        public void report(String blockName, List<AnalyticsEvent> events) {
            if (events == null) {
                return;
            }
            for (AnalyticsEvent event : events) {
                if (event != null) {
                    BEvent.clickEvent(event.toMap(blockName), true, null);
                }
            }
        }
    }

    public static final class EventReporter {

        private EventReporter() {
        }

        /**
         * Reports a click on a book.
         */
        public static void reportBookEvent(int bookId, String bookName) {
            Map<String, String> map = new AnalyticsEvent(bookName, null, String.valueOf(bookId), "book").toMap(null);
            BEvent.clickEvent(map, true, null);
        }
    }
}
