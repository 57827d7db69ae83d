package com.torbedor.iReader.voice.media;

import com.torbedor.iReader.voice.entity.MediaBookItem;

/**
 * The app's voice player; it holds the book being played and the play state kept by
 * PlayerManager.
 */
public class VoicePlayer extends PlayerManager {
    private static final VoicePlayer INSTANCE = new VoicePlayer();

    public MediaBookItem currentBook;

    private VoicePlayer() {
    }

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return getPlayState();
    }

    /**
     * Stops playback; the current book and chapter stay for a later resume.
     */
    public void stop() {
        setPlayState(PlayerState.STOPED);
    }

    /**
     * Stops playback and forgets the current book and chapter.
     */
    public void release() {
        stop();
        currentBook = null;
        setCurrentChapter(null);
    }
}
