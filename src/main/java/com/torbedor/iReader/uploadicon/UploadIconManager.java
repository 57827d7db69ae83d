package com.torbedor.iReader.uploadicon;

/**
 * State of the user's avatar upload: the picture picked and whether an upload is running. reset
 * drops both when a page starts afresh.
 */
public class UploadIconManager {
    private static final UploadIconManager INSTANCE = new UploadIconManager();

    private String pendingPath;
    private boolean uploading;

    private UploadIconManager() {
    }

    public static UploadIconManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        pendingPath = null;
        uploading = false;
    }
}
