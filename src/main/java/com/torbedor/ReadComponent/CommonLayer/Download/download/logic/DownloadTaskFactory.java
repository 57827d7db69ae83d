/*
 * Picks the download source for a type: 26 and 27 share AlbumDownloadSource, 28 gets
 * AssetDownloadSource, and any other type yields null.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import assetdownload.AssetDownloadSource;

public class DownloadTaskFactory {

    public static DownloadSource create(int tingBook, int mPlayerId) {
        switch (tingBook) {
            case 26:
            case 27:
                return new AlbumDownloadSource(tingBook, mPlayerId);
            case 28:
                return new AssetDownloadSource(tingBook, mPlayerId);
        }
        return null;
    }
}
