package com.torbedor.iReader.voice.media;

/**
 * A player that AudioFocusManager pauses and resumes when audio focus or a phone call comes and
 * goes.
 */
public interface IFocusPlayer {

    boolean isPlaying();

    void start();

    void pause();

    void stop();
}
