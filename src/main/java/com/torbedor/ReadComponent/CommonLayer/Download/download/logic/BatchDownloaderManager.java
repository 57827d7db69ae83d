package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.entity.AlbumAssetBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Batch download of listening chapters. Only the item-loading contract of the file managers, the
 * downloaded/queued checks and the observers are here; the download queue itself is later work.
 */
public class BatchDownloaderManager {

    private static final String TAG = "BatchDownloaderManager";

    private static volatile BatchDownloaderManager instance;

    private final List<PluginRely.OnDownloadStateChangedListener> observers = new CopyOnWriteArrayList<>();

    /**
     * Told the downloaded chapters found in one album folder.
     */
    public interface ItemLoadHandler {
        void onItemsLoaded(String parentDir, List<AlbumAssetBean> items);
    }

    public static BatchDownloaderManager instance() {
        if (instance == null) synchronized (BatchDownloaderManager.class) {
            if (instance == null) {
                instance = new BatchDownloaderManager();
            }
        }
        return instance;
    }

    /**
     * The chapter's file is in its album folder.
     */
    public boolean isDownloaded(int bookId, int chapterId, int type) {
        try {
            return DownloadStorage.getInstance().getFileManager(type).hasChapter(bookId, chapterId);
        } catch (Exception e) {
            LOG.E(TAG, "isDownloaded " + e.getMessage());
            return false;
        }
    }

    /**
     * The chapter is in the download task table.
     */
    public boolean isTaskExist(int bookId, int chapterId, int type) {
        for (SelectionItem item : BatchDownloadTable.getInstance().getAll()) {
            if (item.bookId == bookId && item.chapterId == chapterId && item.type == type) {
                return true;
            }
        }
        return false;
    }

    public void addDownloadObserver(PluginRely.OnDownloadStateChangedListener observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeDownloadObserver(PluginRely.OnDownloadStateChangedListener observer) {
        observers.remove(observer);
    }
}
