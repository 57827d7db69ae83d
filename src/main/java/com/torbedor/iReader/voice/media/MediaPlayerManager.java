package com.torbedor.iReader.voice.media;

/**
 * Another name for PlayerManager.
 */
public final class MediaPlayerManager {
    private MediaPlayerManager() {
    }

    public static PlayerManager getInstance() {
        return PlayerManager.getInstance();
    }
}
