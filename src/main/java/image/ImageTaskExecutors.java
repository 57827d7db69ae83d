/*
 * Exposes the executor from ExecutorProvider.taskExecutor() as a public static field.
 */
package image;

import executors.ExecutorProvider;

import java.util.concurrent.Executor;

public class ImageTaskExecutors {
    public static final Executor executor = ExecutorProvider.taskExecutor();
}
