package tracker;

import org.json.JSONObject;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click and exposure reports of the share card, sent like the reader pop-ups' reports.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static final class EventReporter {

        private EventReporter() {
        }

        public static void trackClick(String page, String bookId, List<AnalyticsEvent> events,
                                      Function1<? super JSONObject, Unit> filler) {
            analytics.AnalyticsTracker.reporter.reportClick(page, bookId, events, filler);
        }

        public static void trackExposure(String page, String bookId, List<AnalyticsEvent> events,
                                         Function1<? super JSONObject, Unit> filler) {
            analytics.AnalyticsTracker.reporter.reportExpose(page, bookId, events, filler);
        }
    }
}
