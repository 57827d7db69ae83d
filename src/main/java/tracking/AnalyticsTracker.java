package tracking;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click and exposure reports of a reader panel about a book (see analytics.AnalyticsTracker).
 */
public final class AnalyticsTracker {

    public static final EventReporter eventReporter = new EventReporter();

    private AnalyticsTracker() {
    }

    public static final class EventReporter {

        private EventReporter() {
        }

        public void reportClick(String page, int bookId, List<? extends od.AnalyticsEvent> events) {
            analytics.AnalyticsTracker.reporter.reportClick(page, String.valueOf(bookId), events, null);
        }

        public void reportExposure(String page, int bookId, List<? extends od.AnalyticsEvent> events) {
            analytics.AnalyticsTracker.reporter.reportExpose(page, String.valueOf(bookId), events, null);
        }

        /** Clicks in a block (a window) of a page; source: where the page was opened from. */
        public static void reportClick(String page, String block, String source, List<? extends od.AnalyticsEvent> events) {
            analytics.AnalyticsTracker.reporter.reportClick(page, block, events, withSource(source));
        }

        public static void reportExposure(String page, String block, String source, List<? extends od.AnalyticsEvent> events) {
            analytics.AnalyticsTracker.reporter.reportExpose(page, block, events, withSource(source));
        }

        private static Function1<JSONObject, Unit> withSource(final String source) {
            return new Function1<JSONObject, Unit>() {
                @Override
                public Unit invoke(JSONObject json) {
                    try {
                        json.put("source", source == null ? "" : source);
                    } catch (JSONException e) {
                        // a plain string value
                    }
                    return Unit.INSTANCE;
                }
            };
        }
    }
}
