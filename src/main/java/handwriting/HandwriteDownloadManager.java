package handwriting;

import download.LocalDownloadManager;

/**
 * Downloads of handwriting books (book type 29). They are kept apart from the other downloads but
 * recorded in the same download state.
 */
public class HandwriteDownloadManager extends LocalDownloadManager {

    private static final HandwriteDownloadManager INSTANCE = new HandwriteDownloadManager();

    private HandwriteDownloadManager() {
    }

    public static HandwriteDownloadManager getInstance() {
        return INSTANCE;
    }
}
