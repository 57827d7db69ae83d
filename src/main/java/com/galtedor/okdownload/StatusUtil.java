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
        TaskDispatcher dispatcher = OkDownload.k().a();
        if (dispatcher.isRunning(task.c())) {
            return Status.RUNNING;
        }
        if (dispatcher.isPending(task.c())) {
            return Status.PENDING;
        }
        return getCompletedStatus(task);
    }

    /**
     * COMPLETED, IDLE or UNKNOWN from the stored progress alone.
     */
    public static Status getCompletedStatus(DownloadTask task) {
        BreakpointStore.Record record = OkDownload.k().f().get(task.c());
        if (record == null) {
            return Status.UNKNOWN;
        }
        File file = task.s();
        if (record.completed && file != null && file.isFile()) {
            return Status.COMPLETED;
        }
        return Status.IDLE;
    }

    public static boolean isCompleted(DownloadTask task) {
        return getCompletedStatus(task) == Status.COMPLETED;
    }
}
