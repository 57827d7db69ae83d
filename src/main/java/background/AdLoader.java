package background;

import hi.BackgroundExecutor;

/**
 * Runs work off the calling thread, on the shared background pool.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void execute(Runnable task) {
        BackgroundExecutor.execute(task);
    }
}
