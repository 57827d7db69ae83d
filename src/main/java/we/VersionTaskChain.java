package we;

import android.content.Context;

import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

import app.main.UpgradeTask;
import hi.BackgroundExecutor;

/**
 * Tasks that run once after an app update, in the order they were added. start() runs the queued
 * tasks one after another on a background thread; a failing task is logged and the next one runs.
 */
public final class VersionTaskChain {

    private static final VersionTaskChain INSTANCE = new VersionTaskChain();

    private final List<Entry> queue = new ArrayList<>();

    private static final class Entry {
        final Context context;
        final UpgradeTask task;
        final String flag;

        Entry(Context context, UpgradeTask task, String flag) {
            this.context = context;
            this.task = task;
            this.flag = flag;
        }
    }

    private VersionTaskChain() {
    }

    public static VersionTaskChain getInstance() {
        return INSTANCE;
    }

    /**
     * @param flag "Y" for an existing user updating from an older version, "N" otherwise
     */
    public synchronized void add(Context context, UpgradeTask task, String flag) {
        if (task != null) {
            queue.add(new Entry(context, task, flag));
        }
    }

    public void start() {
        final List<Entry> tasks;
        synchronized (this) {
            if (queue.isEmpty()) {
                return;
            }
            tasks = new ArrayList<>(queue);
            queue.clear();
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Entry entry : tasks) {
                    try {
                        entry.task.run(entry.context, entry.flag);
                    } catch (Exception e) {
                        LOG.E("VersionTaskChain", "upgrade task failed: " + e.getMessage());
                    }
                }
            }
        });
    }
}
