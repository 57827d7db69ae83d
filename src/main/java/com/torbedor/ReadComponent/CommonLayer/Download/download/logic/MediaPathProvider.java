package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

/**
 * Folders of listening (audio book, type 26) downloads.
 */
public class MediaPathProvider extends BasePathProvider {
    public MediaPathProvider() {
        super("media", 26);
    }
}
