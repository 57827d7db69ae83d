package com.torbedor.iReader.Plug.Tts;

/**
 * State of the read-aloud (TTS) player.
 */
public enum TTSStatus {
    Play,
    Pause,
    Stop
}
