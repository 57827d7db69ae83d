package executor;

/**
 * The background executor under the package name the ad SDK's video layout imports; the same one
 * as threads.ThreadPool (getExecutor()).
 */
public class ThreadPool extends threads.ThreadPool {
}
