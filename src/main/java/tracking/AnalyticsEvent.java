package tracking;

/**
 * One resource of a reported block (see od.AnalyticsEvent): its name, position, id and type.
 */
public class AnalyticsEvent extends od.AnalyticsEvent {

    public AnalyticsEvent(String name, String pos, String id, String type) {
        super(name, pos, id, type);
    }
}
