package threads;

import executors.ExecutorProvider;

import java.util.concurrent.Executor;

/**
 * The background executor for file work nobody waits for (deleting a cancelled download's file).
 */
public class ThreadPool {

    public static Executor getExecutor() {
        return ExecutorProvider.backgroundExecutor();
    }
}
