/*
 * Checked exception that pairs a message with the AacError behind a playback failure. DrmException
 * extends it, and getError returns whatever error was passed in, including null.
 */
package com.torbedor.iReader.voice.exception;

import com.torbedor.aac.player.AacError;

public class MediaException extends Exception {

    private AacError error;

    public MediaException(String _message, AacError error) {
        super(_message);
        this.error = error;
    }

    public AacError getError() {
        return this.error;
    }
}
