package executor;

/**
 * The shared background pool (the same one as hi.BackgroundExecutor).
 */
public final class BackgroundExecutor {

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        hi.BackgroundExecutor.execute(task);
    }
}
