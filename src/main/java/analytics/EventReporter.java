package analytics;

import org.json.JSONObject;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click and show reports of the share panel, keyed by the book id.
 */
public final class EventReporter {

    public static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public void reportClick(String page, int bookId, List<AnalyticsEvent> events,
                            Function1<? super JSONObject, Unit> filler) {
        AnalyticsTracker.reporter.reportClick(page, String.valueOf(bookId), events, filler);
    }

    public void reportShow(String page, int bookId, List<AnalyticsEvent> events,
                           Function1<? super JSONObject, Unit> filler) {
        AnalyticsTracker.reporter.reportExpose(page, String.valueOf(bookId), events, filler);
    }
}
