package com.torbedor.iReader.app.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds tasks in named groups until the group is run, e.g. work queued on resume that should
 * only start once the window has focus. Running a group clears it.
 */
public class DelayTaskManager {

    private static final DelayTaskManager INSTANCE = new DelayTaskManager();

    private final HashMap<String, List<Runnable>> mGroups = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static DelayTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(String groupId, Runnable task) {
        if (groupId == null || task == null) {
            return;
        }
        List<Runnable> tasks = mGroups.get(groupId);
        if (tasks == null) {
            tasks = new ArrayList<>();
            mGroups.put(groupId, tasks);
        }
        tasks.add(task);
    }

    /**
     * Runs the group's tasks on the main thread in the order they were added.
     */
    public void runTasks(String groupId) {
        final List<Runnable> tasks;
        synchronized (this) {
            tasks = mGroups.remove(groupId);
        }
        if (tasks == null) {
            return;
        }
        Runnable runAll = new Runnable() {
            @Override
            public void run() {
                for (Runnable task : tasks) {
                    task.run();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runAll.run();
        } else {
            mMainHandler.post(runAll);
        }
    }
}
