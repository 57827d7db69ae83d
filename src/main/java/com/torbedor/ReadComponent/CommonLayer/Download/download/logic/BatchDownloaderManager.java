package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import com.torbedor.iReader.voice.entity.AlbumAssetBean;

import java.util.List;

/**
 * Batch download of listening chapters. Only the item-loading contract of the file managers is
 * here; the download queue itself is later work.
 */
public class BatchDownloaderManager {

    /**
     * Told the downloaded chapters found in one album folder.
     */
    public interface ItemLoadHandler {
        void onItemsLoaded(String parentDir, List<AlbumAssetBean> items);
    }
}
