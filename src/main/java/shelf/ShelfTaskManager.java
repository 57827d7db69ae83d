package shelf;

/**
 * Whether the shelf's background tasks may run: they run while the shelf is shown and stop for
 * good once it is destroyed.
 */
public class ShelfTaskManager {

    private static final ShelfTaskManager INSTANCE = new ShelfTaskManager();

    private volatile boolean paused;
    private volatile boolean released;

    private ShelfTaskManager() {
    }

    public static ShelfTaskManager getInstance() {
        return INSTANCE;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        released = false;
    }

    public void release() {
        released = true;
    }

    public boolean canRun() {
        return !paused && !released;
    }
}
