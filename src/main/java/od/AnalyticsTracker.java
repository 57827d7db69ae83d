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
