package com.torbedor.iReader.batch.model;

import java.util.List;

/**
 * Base for the downloaded-chapter list of one album: loads it from disk and deletes chapters.
 */
public abstract class DownloadDetailModel<T> {

    public abstract void loadChapterListById(String bookId, int type);

    public abstract void recycle();

    public abstract void deleteChapter(T t);

    public abstract void deleteChapterList(List<T> list);

    /**
     * Receives the loaded list (with its count and total size as text), load failures, deletions
     * and refresh requests.
     */
    public interface IDownloadDetailListener<Generic> {
        void onLoadChapterList(List<Generic> list, int count, String size);

        void onLoadChapterListFailed(Exception e);

        void deleteSuccessful();

        void refreshView();
    }
}
