package com.galtedor.adsdk.download;

import com.galtedor.okdownload.DownloadTask;
import com.galtedor.okdownload.StatusUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad downloads the manager knows, by url.
 */
public class DownloadTaskManager {

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /** The task of url unless it was marked deleted. */
    public synchronized DownloadTask findTask(String url) {
        DownloadTask task = tasks.get(url);
        return DownloadManager.getInstance().isDeleted(task) ? null : task;
    }

    /** The task of url, deleted or not. */
    public synchronized DownloadTask getTask(String url) {
        return tasks.get(url);
    }

    public synchronized boolean hasTask(String url) {
        return tasks.containsKey(url);
    }

    public synchronized void addTask(DownloadTask task) {
        tasks.put(task.getUrl(), task);
    }

    public synchronized void removeTask(DownloadTask task) {
        if (tasks.get(task.getUrl()) == task) {
            tasks.remove(task.getUrl());
        }
    }

    /** The state of url's task; UNKNOWN when there is none. */
    public StatusUtil.Status getStatus(String url) {
        DownloadTask task = findTask(url);
        return task == null ? StatusUtil.Status.UNKNOWN : StatusUtil.getStatus(task);
    }
}
