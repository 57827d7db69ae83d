package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

/**
 * Folders of club audio (type 27) downloads.
 */
public class ClubPathProvider extends BasePathProvider {
    public ClubPathProvider() {
        super("club", 27);
    }
}
