package tracking;

/**
 * Topics (the "type" field) of the behaviour events.
 */
public class EventTopics {

    /** User-centre events, uploaded to URL_REALTIME_BEHAVIOR_UPLOAD_USER_CENTER. */
    public static final String UC_EVENT = "uc_event";
}
