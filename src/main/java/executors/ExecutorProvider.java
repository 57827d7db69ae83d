package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: a pool for tasks whose result the UI waits for, and one background thread
 * for work nobody waits for (cache writes).
 */
public class ExecutorProvider {

    private static final ExecutorService TASK = Executors.newFixedThreadPool(3);
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static Executor taskExecutor() {
        return TASK;
    }

    public static Executor backgroundExecutor() {
        return BACKGROUND;
    }
}
