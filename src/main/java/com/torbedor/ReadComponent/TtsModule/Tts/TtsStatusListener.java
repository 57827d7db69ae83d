/*
 * Contract for receiving TTS playback changes (play, pause, status) and for requests to load a
 * chapter or seek; the constants 0 to 3 name the idle, playing, paused and error states.
 */
package com.torbedor.ReadComponent.TtsModule.Tts;

import com.torbedor.iReader.Plug.Tts.TTSStatus;

public interface TtsStatusListener {
    int STATE_IDLE = 0;
    int STATE_PLAYING = 1;
    int STATE_PAUSED = 2;
    int STATE_ERROR = 3;

    void onPlay();
    void onPause();
    void onStatusChanged(TTSStatus status);


    int onRequestChapter(String bookId, String k, String key1);

    void onSeek(String bookId, String k,boolean manual);
}
