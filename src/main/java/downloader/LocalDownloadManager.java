package downloader;

import java.util.concurrent.ConcurrentHashMap;

import download.DownloadInfo2;

/**
 * Download state of book files, by file path. Download tasks put their progress here; the shelf
 * reads it to draw progress and status.
 */
public class LocalDownloadManager {

    private static final LocalDownloadManager INSTANCE = new LocalDownloadManager();

    private final ConcurrentHashMap<String, DownloadInfo2> infos = new ConcurrentHashMap<>();

    protected LocalDownloadManager() {
    }

    public static LocalDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the download of this file, or null when it is not being or was not downloaded
     */
    public DownloadInfo2 getDownloadInfo(String path) {
        return path == null ? null : infos.get(path);
    }

    public void putDownloadInfo(String path, DownloadInfo2 info) {
        if (path != null && info != null) {
            infos.put(path, info);
        }
    }

    public void removeDownloadInfo(String path) {
        if (path != null) {
            infos.remove(path);
        }
    }

    public boolean isDownloading(String path) {
        DownloadInfo2 info = getDownloadInfo(path);
        return info != null && info.downloadStatus == DownloadInfo2.STATUS_DOWNLOADING;
    }
}
