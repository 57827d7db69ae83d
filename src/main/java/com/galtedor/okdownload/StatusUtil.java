package com.galtedor.okdownload;

import java.io.File;

/**
 * The state of a task: queued (PENDING), downloading (RUNNING), done with its file on disk
 * (COMPLETED), started before but not running (IDLE), or never started (UNKNOWN).
 */
public class StatusUtil {

    public enum Status {
        PENDING,
        RUNNING,
        COMPLETED,
        IDLE,
        UNKNOWN
    }

    public static Status getStatus(DownloadTask task) {
        TaskDispatcher dispatcher = OkDownload.with().downloadDispatcher();
        if (dispatcher.isRunning(task.getId())) {
            return Status.RUNNING;
        }
        if (dispatcher.isPending(task.getId())) {
            return Status.PENDING;
        }
        return getCompletedStatus(task);
    }

    /**
     * COMPLETED, IDLE or UNKNOWN from the stored progress alone.
     */
    public static Status getCompletedStatus(DownloadTask task) {
        BreakpointStore.Record record = OkDownload.with().breakpointStore().get(task.getId());
        if (record == null) {
            return Status.UNKNOWN;
        }
        File file = task.getFile();
        if (record.completed && file != null && file.isFile()) {
            return Status.COMPLETED;
        }
        return Status.IDLE;
    }

    public static boolean isCompleted(DownloadTask task) {
        return getCompletedStatus(task) == Status.COMPLETED;
    }
}
