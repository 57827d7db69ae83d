package com.torbedor.iReader.fileDownload;

import java.io.File;

/**
 * The file downloader's view of the device: a book it fetched lives in its download folder.
 */
public class FileDownloadManager {
    private static final FileDownloadManager INSTANCE = new FileDownloadManager();

    private FileDownloadManager() {
    }

    public static FileDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * True for a book file that this downloader fetched and that is still there.
     */
    public boolean isContainBook(String bookPath) {
        return bookPath != null && bookPath.startsWith(FileDownloadConfig.getDownloadDir())
                && new File(bookPath).isFile();
    }
}
