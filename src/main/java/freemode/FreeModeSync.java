package freemode;

import com.torbedor.iReader.free.FreeControl;

/**
 * Brings the free-mode and VIP data up to date with the server after a mode change.
 */
public class FreeModeSync {

    private static boolean syncing;

    /**
     * Reloads the free-mode data from the server. Without force, nothing is asked while an
     * earlier sync is still waiting for its answer.
     */
    public static synchronized void sync(boolean force) {
        if (syncing && !force) {
            return;
        }
        syncing = true;
        FreeControl.getInstance().fetchUserInfo(new Runnable() {
            @Override
            public void run() {
                synchronized (FreeModeSync.class) {
                    syncing = false;
                }
            }
        });
    }
}
