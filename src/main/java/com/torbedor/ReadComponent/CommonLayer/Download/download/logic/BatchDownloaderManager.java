package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import audiodownload.DownloadResult;

import callback.ActionCallback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.down.DownloadStatus;
import com.torbedor.iReader.voice.entity.AlbumAssetBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Batch download of listening chapters: the tasks are kept in BatchDownloadTable and downloaded
 * album by album through the album type's DownloadSource.
 */
public class BatchDownloaderManager {

    private static final String TAG = "BatchDownloaderManager";

    private static volatile BatchDownloaderManager instance;

    private final List<PluginRely.OnDownloadStateChangedListener> observers = new CopyOnWriteArrayList<>();

    /**
     * The sources downloading now, by "type_bookId".
     */
    private final Map<String, DownloadSource> sources = new LinkedHashMap<>();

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

    /**
     * Adds the chosen chapters as download tasks and starts them.
     */
    public void add(List<SelectionItem> items) {
        List<SelectionItem> tasks = BatchDownloadTable.getInstance().getAll();
        for (SelectionItem item : items) {
            if (!isTaskExist(item.bookId, item.chapterId, item.type)) {
                tasks.add(item);
            }
        }
        BatchDownloadTable.getInstance().saveAll(new ArrayList<>(tasks));
        startAll();
    }

    /**
     * Starts every unfinished task, the chapters of one album through one download source.
     */
    public void startAll() {
        Map<String, List<SelectionItem>> albums = new LinkedHashMap<>();
        for (SelectionItem item : BatchDownloadTable.getInstance().getAll()) {
            if (item.status == DownloadStatus.FINISH) {
                continue;
            }
            String key = item.type + "_" + item.bookId;
            List<SelectionItem> album = albums.get(key);
            if (album == null) {
                album = new ArrayList<>();
                albums.put(key, album);
            }
            album.add(item);
        }
        for (Map.Entry<String, List<SelectionItem>> album : albums.entrySet()) {
            final SelectionItem first = album.getValue().get(0);
            DownloadSource source = DownloadTaskFactory.create(first.type, first.bookId);
            if (source == null) {
                continue;
            }
            sources.put(album.getKey(), source);
            ArrayList<Integer> chapterIds = new ArrayList<>();
            for (SelectionItem item : album.getValue()) {
                chapterIds.add(item.chapterId);
                for (PluginRely.OnDownloadStateChangedListener observer : observers) {
                    observer.onStart(item.type, item.chapterId);
                }
            }
            source.downloadList(false, chapterIds, first.bookName, 0, new ActionCallback<DownloadResult>() {
                @Override
                public void onActionSuccess(DownloadResult result) {
                    setFinished(result.bookId, result.chapterId, result.type);
                    for (PluginRely.OnDownloadStateChangedListener observer : observers) {
                        observer.onCompleted(result.type, result.chapterId);
                    }
                }

                @Override
                public void onActionFailed(Exception e) {
                    LOG.E(TAG, "download of album " + first.bookId + " failed " + e);
                    for (PluginRely.OnDownloadStateChangedListener observer : observers) {
                        observer.onError(first.type, first.bookId, e);
                    }
                }
            });
        }
    }

    /**
     * Pauses the running downloads; their tasks stay in the table.
     */
    public void pauseAll() {
        for (DownloadSource source : sources.values()) {
            source.pause();
        }
        sources.clear();
    }

    private void setFinished(int bookId, int chapterId, int type) {
        List<SelectionItem> tasks = BatchDownloadTable.getInstance().getAll();
        for (SelectionItem item : tasks) {
            if (item.bookId == bookId && item.chapterId == chapterId && item.type == type) {
                item.status = DownloadStatus.FINISH;
                item.mDownloadInfo.progress = 100;
            }
        }
        BatchDownloadTable.getInstance().saveAll(new ArrayList<>(tasks));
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
