package tracker;

/**
 * One resource (button, template…) of a share-card click or exposure report.
 */
public class AnalyticsEvent extends od.AnalyticsEvent {

    public AnalyticsEvent(String name, String pos, String id, String type) {
        super(name, pos, id, type);
    }
}
