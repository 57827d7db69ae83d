package com.torbedor.iReader.fileDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The file downloader's view of the device: a book it fetched lives in its download folder.
 */
public class FileDownloadManager {
    private static final FileDownloadManager INSTANCE = new FileDownloadManager();

    /** the downloads started in this run, by file path */
    private final Map<String, FileDownloadProperty> properties = new LinkedHashMap<>();

    private FileDownloadManager() {
    }

    public synchronized void putProperty(FileDownloadProperty property) {
        properties.put(property.getFilePath(), property);
    }

    public synchronized FileDownloadProperty getProperty(String filePath) {
        return properties.get(filePath);
    }

    /** The downloads of the type (6: apps). */
    public synchronized ArrayList<FileDownloadProperty> getFilePropertys(int type) {
        ArrayList<FileDownloadProperty> list = new ArrayList<>();
        for (FileDownloadProperty property : properties.values()) {
            if (property.type == type) {
                list.add(property);
            }
        }
        return list;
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
