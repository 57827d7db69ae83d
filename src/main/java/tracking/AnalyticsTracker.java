package tracking;

import java.util.List;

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
    }
}
