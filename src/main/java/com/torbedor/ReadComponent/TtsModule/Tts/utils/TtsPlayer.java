package com.torbedor.ReadComponent.TtsModule.Tts.utils;

/**
 * Playback state of the listen-to-book (TTS) player: whether it plays and which book. The speech
 * engine itself is later work; until it runs, nothing plays.
 */
public final class TtsPlayer {

    private static final TtsPlayer INSTANCE = new TtsPlayer();

    private volatile boolean playing;
    private volatile int bookId;

    private TtsPlayer() {
    }

    public static TtsPlayer getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * @return the book being played, 0 when none
     */
    public int getBookId() {
        return playing ? bookId : 0;
    }

    void stop() {
        playing = false;
        bookId = 0;
    }
}
