package executor;

/**
 * Runs work off the main thread on the app's shared background pool (hi.BackgroundExecutor).
 */
public final class BackgroundExecutor {

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        hi.BackgroundExecutor.execute(task);
    }
}
