package freemode;

import com.torbedor.iReader.free.FreeControl;

/**
 * Brings the free-mode and VIP data up to date with the server after a mode change.
 */
public class FreeModeSync {

    /** A sync that is not forced is not asked again within this time of the last one. */
    private static final long MIN_INTERVAL = 60 * 1000L;

    private static long lastSync;

    /**
     * Reloads the free-mode data of the signed-in user from the server.
     */
    public static synchronized void sync(boolean force) {
        long now = System.currentTimeMillis();
        if (!force && now - lastSync < MIN_INTERVAL) {
            return;
        }
        lastSync = now;
        FreeControl.getInstance().fetchUserInfo();
    }
}
