package com.torbedor.iReader.local.fileindex;

import java.io.Serializable;

/**
 * One file of the Wi-Fi send list: its name and path, its size, how much of it has come in and
 * where its transfer stands.
 */
public class FileIndexItem implements Serializable {
    public static final int STATUS_SENDING = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_STOPPED = 3;

    public String mFileName;
    public String mFilePath;
    public long mFileSize;
    public volatile long mDoneSize;
    public volatile int mStatus = STATUS_SENDING;

    public FileIndexItem(String fileName, String filePath, long fileSize) {
        mFileName = fileName;
        mFilePath = filePath;
        mFileSize = fileSize;
    }

    /** Percent of the file that has come in, 0..100. */
    public int getProgress() {
        return mFileSize <= 0 ? 0 : (int) Math.min(100, mDoneSize * 100 / mFileSize);
    }
}
