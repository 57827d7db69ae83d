package com.galtedor.adsdk.download;

import com.galtedor.adsdk.base.AdConfig;

/**
 * Hands the download events of a url to the listeners registered for it (held weakly).
 */
public class DownloadCallbackManager {

    private static final DownloadCallbackManager INSTANCE = new DownloadCallbackManager();

    private final DownloadObserver observer = new DownloadObserver();

    public static DownloadCallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String url, MhIDownloadListener listener) {
        observer.addObserver(url, listener);
    }

    public synchronized void removeListener(String url, MhIDownloadListener listener) {
        observer.removeObserver(url, listener);
    }

    public void sendClickDownload(String url, int downloadType) {
        observer.sendClickDownload(url, downloadType);
    }

    public void sendDownloadStart(String url, String fileName) {
        observer.sendDownloadStart(url, fileName);
    }

    public void sendProgressUpdate(String url, int progress) {
        observer.sendProgressUpdate(url, progress);
    }

    public void sendDownloadFinished(String url) {
        observer.sendDownloadFinished(url);
    }

    public void sendHasBeenDownloadFinish(String url, String packageName, int downloadType, AdConfig config) {
        observer.sendHasBeenDownloadFinish(url, packageName, downloadType, config);
    }

    public void sendDownloadCancel(String url, String packageName) {
        observer.sendCancel(url, packageName);
    }

    public void sendStop(String url, String packageName) {
        observer.sendStop(url, packageName);
    }

    public void sendDownloadTrace(String url, String filePath, int downloadType, AdConfig config) {
        observer.sendDownloadTrace(url, filePath, downloadType, config);
    }
}
