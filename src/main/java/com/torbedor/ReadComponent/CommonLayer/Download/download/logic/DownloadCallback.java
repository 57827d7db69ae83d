/*
 * Receives notices as SelectionItem tasks are added, updated or removed, and errors tagged with
 * album, item and type.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

public interface DownloadCallback {
    void onAdded(SelectionItem item);

    void onUpdated(SelectionItem item);

    void onRemoved(SelectionItem item);

    void onError(int albumId, int itemId, int albumType, Exception error);
}
