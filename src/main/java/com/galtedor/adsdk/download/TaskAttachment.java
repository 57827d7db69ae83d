package com.galtedor.adsdk.download;

import com.galtedor.adsdk.base.AdDownloadParams;
import com.galtedor.okdownload.DownloadTask;

/**
 * What the download manager keeps on a task: the ad's download params and the task's notifier.
 */
public class TaskAttachment {

    private final DownloadTask task;
    private final AdDownloadParams adParams;
    private final DownloadNotifier notifier;

    public TaskAttachment(DownloadTask task, AdDownloadParams adParams, DownloadNotifier notifier) {
        this.task = task;
        this.adParams = adParams;
        this.notifier = notifier;
    }

    public AdDownloadParams getAdParams() {
        return adParams;
    }

    public DownloadNotifier getNotifier() {
        return notifier;
    }
}
