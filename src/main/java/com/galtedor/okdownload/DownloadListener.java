package com.galtedor.okdownload;

import cause.EndCause;

/**
 * Hears one download: start, progress (bytes so far of the total, -1 when unknown) and end.
 */
public interface DownloadListener {

    void taskStart(DownloadTask task);

    void fetchProgress(DownloadTask task, long currentOffset, long totalLength);

    void taskEnd(DownloadTask task, EndCause cause, Exception realCause);
}
