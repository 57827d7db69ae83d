package com.torbedor.iReader.voice.down;

/**
 * State of a chapter download: paused, or finished.
 */
public enum DownloadStatus {
    STOP,
    FINISH
}
