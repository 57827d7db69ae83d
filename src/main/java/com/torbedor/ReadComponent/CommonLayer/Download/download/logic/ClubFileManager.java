package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

/**
 * Downloaded club audio (type 27) chapters.
 */
public class ClubFileManager extends BaseFileManager {
    public ClubFileManager() {
        super(new ClubPathProvider());
    }
}
