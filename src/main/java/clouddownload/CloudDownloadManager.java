package clouddownload;

import download.LocalDownloadManager;

/**
 * Downloads of books restored from the cloud shelf. They are kept apart from the other downloads
 * but recorded in the same download state.
 */
public class CloudDownloadManager extends LocalDownloadManager {

    private static final CloudDownloadManager INSTANCE = new CloudDownloadManager();

    private CloudDownloadManager() {
    }

    public static CloudDownloadManager getInstance() {
        return INSTANCE;
    }
}
