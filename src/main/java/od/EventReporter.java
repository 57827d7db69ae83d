package od;

import java.util.List;

/**
 * Kotlin-style entry for block click reports; same reports as AnalyticsTracker.
 */
public final class EventReporter {

    public static final Companion Companion = new Companion();

    private EventReporter() {
    }

    public static final class Companion {

        private Companion() {
        }

        public void report(String blockName, List<AnalyticsEvent> events) {
            AnalyticsTracker.Companion.report(blockName, events);
        }
    }
}
