/*
 * Operations on downloaded files for one album type: loading, deleting and updating items under a
 * parent directory, per-chapter checks and deletes, and reading, saving or filtering chapter
 * assets. DownloadStorage hands out one shared instance per type.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import com.torbedor.iReader.voice.entity.AlbumAssetBean;

import java.util.List;

public interface FileManager {
    void loadItems(String parentDir, BatchDownloaderManager.ItemLoadHandler handler);

    void delete(String parentDir);

    /**
     * Deletes one downloaded chapter of an album.
     */
    void delete(String bookId, int chapterId);

    @Deprecated
    void clearAll();

    AlbumAssetBean getAsset(int bookId, int chapterId);

    boolean hasChapter(int bookId, int chapterId) throws Exception;

    void updateStatus(String parentDir, int status);
    List<Integer> filterIds(int bookId, List<Integer> ids);

    void saveAsset(AlbumAssetBean asset);

}
