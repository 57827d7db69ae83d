package shelfsync;

import app.main.ShelfDataManager;
import hi.BackgroundExecutor;

/**
 * The shelf refresh started from the shelf tab: reads the shelf again from the database and
 * redraws it. It runs only once enabled; one run at a time.
 */
public class ShelfSyncTask {

    private static final ShelfSyncTask INSTANCE = new ShelfSyncTask();

    private volatile boolean enabled;
    private volatile boolean running;

    private ShelfSyncTask() {
    }

    public static ShelfSyncTask getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void start() {
        if (!enabled || running) {
            return;
        }
        running = true;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ShelfDataManager.getInstance().reloadShelf();
                    ShelfDataManager.getInstance().notifyShelfChanged();
                } finally {
                    running = false;
                }
            }
        });
    }
}
