package com.torbedor.iReader.bookshelf.item;

/**
 * Download and open state of one shelf book, shown on its cover.
 */
public class BookStatus {

    /**
     * Key of the download, the hash of the book path; 0 when the book has no download.
     */
    public int downloadId;
    /**
     * Download progress as a fraction from 0 to 1.
     */
    public float downloadProgress;
    /**
     * Status reported by the downloader.
     */
    public int downloadStatus;
    /**
     * Cover state: the download status while a download exists, 0 otherwise.
     */
    public int state;
    /**
     * Progress drawn on the cover, from 0 to 1.
     */
    public float progress;
    /**
     * Book state: 0 when nothing is pending; 4 when the download is finished.
     */
    public int status;

    public BookStatus() {
    }

    public BookStatus(int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public String toString() {
        return "BookStatus{downloadId=" + downloadId + ", downloadProgress=" + downloadProgress
                + ", downloadStatus=" + downloadStatus + ", state=" + state + ", progress=" + progress
                + ", status=" + status + '}';
    }
}
