package com.galtedor.okdownload;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import breakpoint.BreakpointInfo;

/**
 * One download of a url into a file: its id, the breakpoint info of its blocks (null before it
 * connects) and the tags the caller keeps on it. Built with Builder; enqueue(listener) starts
 * it, cancel() cancels it.
 */
public class DownloadTask {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id;
    private BreakpointInfo info;

    private String url;
    private File parentDir;
    private String filename;
    int minIntervalMillisCallbackProcess;
    boolean passIfAlreadyCompleted;
    int connectionCount = 1;
    boolean autoCallbackToUIThread;

    private final Map<Integer, Object> tags = new HashMap<>();

    public DownloadTask(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public BreakpointInfo getInfo() {
        return info;
    }

    public void setInfo(BreakpointInfo info) {
        this.info = info;
    }

    /** The url. */
    public String getUrl() {
        return url;
    }

    /** The target file (parent folder + file name). */
    public File getFile() {
        return parentDir == null || filename == null ? null : new File(parentDir, filename);
    }

    /** Keeps value under key on this task. */
    public synchronized void addTag(int key, Object value) {
        tags.put(key, value);
    }

    /** The value kept under key, or null. */
    public synchronized Object getTag(int key) {
        return tags.get(key);
    }

    /** Queues the download; listener hears start, progress and end. */
    public void enqueue(DownloadListener listener) {
        OkDownload.with().downloadDispatcher().enqueue(this, listener);
    }

    /** Cancels the download if it is queued or running. */
    public void cancel() {
        OkDownload.with().downloadDispatcher().cancel(id);
    }

    public static class Builder {

        private final DownloadTask task = new DownloadTask(NEXT_ID.getAndIncrement());

        public Builder(String url, File parentDir) {
            task.url = url;
            task.parentDir = parentDir;
        }

        /** File name inside the parent folder. */
        public Builder setFilename(String filename) {
            task.filename = filename;
            return this;
        }

        /** Least time between two progress callbacks, in ms. */
        public Builder setMinIntervalMillisCallbackProcess(int minIntervalMillis) {
            task.minIntervalMillisCallbackProcess = minIntervalMillis;
            return this;
        }

        /** Whether a completed download ends at once as completed instead of downloading again. */
        public Builder setPassIfAlreadyCompleted(boolean passIfAlreadyCompleted) {
            task.passIfAlreadyCompleted = passIfAlreadyCompleted;
            return this;
        }

        /** Connections to use; the engine downloads over one connection. */
        public Builder setConnectionCount(int connectionCount) {
            task.connectionCount = connectionCount;
            return this;
        }

        /** Whether the listener is called on the main thread. */
        public Builder setAutoCallbackToUIThread(boolean autoCallbackToUIThread) {
            task.autoCallbackToUIThread = autoCallbackToUIThread;
            return this;
        }

        public DownloadTask build() {
            return task;
        }
    }
}
