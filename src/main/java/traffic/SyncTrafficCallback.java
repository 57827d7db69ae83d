package traffic;

/**
 * Answer of the mobile-traffic sync dialog; the same callback as sync.SyncTrafficCallback.
 */
public interface SyncTrafficCallback extends sync.SyncTrafficCallback {
}
