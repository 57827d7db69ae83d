package com.galtedor.adsdk.download;

import com.galtedor.adsdk.base.AdConfig;

/**
 * Follows the ad SDK's app (APK) downloads of one url: click, start, progress, finish, install,
 * cancel, stop, and the download trace report.
 */
public interface MhIDownloadListener {

    void onClickDownload(String url, int downloadType);

    void onDownloadStart(String url, String fileName);

    void onProgressUpdate(String url, String fileName, int progress);

    void onDownloadFinished(String url, String fileName);

    void onHasBeenDownloadFinish(String url, String savePath, int downloadType, AdConfig config);

    void onInstalled(String url, String packageName);

    void onCancel(String url, String packageName);

    void onStop(String url, String packageName);

    void onDownloadTrace(String url, String filePath, int downloadType, AdConfig config);
}
