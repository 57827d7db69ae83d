package com.galtedor.adsdk.comm;

import android.media.AudioManager;

/**
 * Requests and gives back the music-stream audio focus for one focus listener.
 */
public class AudioFocusHelper {

    private final AudioManager.OnAudioFocusChangeListener listener;
    private final AudioManager audioManager;

    public AudioFocusHelper(AudioManager.OnAudioFocusChangeListener listener, AudioManager audioManager) {
        this.listener = listener;
        this.audioManager = audioManager;
    }

    public boolean requestFocus() {
        if (audioManager == null) {
            return false;
        }
        return audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
    }
}
