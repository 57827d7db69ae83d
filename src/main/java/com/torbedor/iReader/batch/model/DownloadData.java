package com.torbedor.iReader.batch.model;

/**
 * An item of the batch-download list (an audio chapter, an album). T is the item's own type, for
 * checkEquals.
 */
public abstract class DownloadData<T> {

    /**
     * 0 unchecked, 1 checked, 2 cannot be chosen (already downloaded or being downloaded).
     */
    public int mCheckStatus;

    private boolean mAsset;
    private boolean mDownloaded;

    public int getCheckedStatus() {
        return mCheckStatus;
    }

    public abstract String getBookId();

    public abstract String getBookName();

    public abstract int getChapterId();

    public abstract String getChapterName();

    public abstract int getType();

    public abstract boolean checkEquals(T other);

    public abstract boolean checkEquals(String bookId, int chapterId);

    public boolean checkEquals(int bookId, int chapterId) {
        return String.valueOf(bookId).equals(getBookId()) && chapterId == getChapterId();
    }

    /**
     * Bought or free: downloading it costs nothing.
     */
    public boolean isAsset() {
        return mAsset;
    }

    public void setAsset(boolean asset) {
        mAsset = asset;
    }

    public boolean isDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded() {
        mDownloaded = true;
    }

    public void setNeedsDownload() {
        mDownloaded = false;
    }

    /**
     * Size in bytes as text, "" when unknown.
     */
    public String getFileSize() {
        return "";
    }
}
