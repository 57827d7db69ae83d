/*
 * Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.DownloadStatusController: an
 * ad's app download (pause/resume, cancel).
 */
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {

    void changeDownloadStatus();

    void cancelDownload();
}
