package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

/**
 * Downloaded listening (type 26) chapters.
 */
public class MediaFileManager extends BaseFileManager {
    public MediaFileManager() {
        super(new MediaPathProvider());
    }
}
