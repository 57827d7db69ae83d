package image;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the image decodes and blurs in progress; every start is paired with a stop.
 */
public class ImageLoadMonitor {

    private static final ImageLoadMonitor INSTANCE = new ImageLoadMonitor();

    private final AtomicInteger running = new AtomicInteger();

    public static ImageLoadMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
        running.incrementAndGet();
    }

    public void stop() {
        running.decrementAndGet();
    }
}
