package download;

import java.util.concurrent.ConcurrentHashMap;

import downloadtask.DownloadBookTask;

/**
 * Starts and keeps the download tasks of book files. The download state itself lives in
 * downloader.LocalDownloadManager, which this one shares, so every reader of that state sees the
 * tasks started here.
 */
public class LocalDownloadManager extends downloader.LocalDownloadManager {

    private static final LocalDownloadManager INSTANCE = new LocalDownloadManager();

    private final ConcurrentHashMap<String, DownloadBookTask> tasks = new ConcurrentHashMap<>();

    protected LocalDownloadManager() {
    }

    public static LocalDownloadManager getInstance() {
        return INSTANCE;
    }

    @Override
    public DownloadInfo2 getDownloadInfo(String path) {
        return downloader.LocalDownloadManager.getInstance().getDownloadInfo(path);
    }

    @Override
    public void putDownloadInfo(String path, DownloadInfo2 info) {
        downloader.LocalDownloadManager.getInstance().putDownloadInfo(path, info);
    }

    @Override
    public void removeDownloadInfo(String path) {
        tasks.remove(path == null ? "" : path);
        downloader.LocalDownloadManager.getInstance().removeDownloadInfo(path);
    }

    /**
     * The task of this file, or null when none was started here.
     */
    public DownloadBookTask getTask(String path) {
        return path == null ? null : tasks.get(path);
    }

    /**
     * Starts (again) the download recorded for this file. A file with no recorded download, or one
     * already downloading, is left as it is.
     */
    public void startDownload(String path) {
        DownloadInfo2 info = getDownloadInfo(path);
        if (info == null) {
            return;
        }
        DownloadBookTask task = tasks.get(path);
        if (task == null || task.mDownloadInfo != info) {
            task = new DownloadBookTask(info);
            tasks.put(path, task);
        }
        task.start();
    }
}
