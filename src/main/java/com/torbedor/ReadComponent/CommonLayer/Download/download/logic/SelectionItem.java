package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import com.torbedor.iReader.voice.down.DownloadStatus;

/**
 * One chapter chosen for batch download, with its download state. key is "bookId_chapterId".
 */
public class SelectionItem {

    /**
     * Progress of the chapter's download, in percent.
     */
    public static class Progress {
        public int progress;
    }

    public final int bookId;
    public final String bookName;
    public final int chapterId;
    public final String chapterName;
    public final int type;
    public final String key;
    public DownloadStatus status = DownloadStatus.STOP;
    public long fileSize;
    public final Progress mDownloadInfo = new Progress();

    public SelectionItem(int bookId, String bookName, int chapterId, String chapterName, int type) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.type = type;
        this.key = bookId + "_" + chapterId;
    }
}
