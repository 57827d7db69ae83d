package sync;

/**
 * Answer of the mobile-traffic sync dialog: 1 allowed (always or once), 2 cancelled.
 */
public interface SyncTrafficCallback {

    void onResult(int result);
}
