package com.torbedor.aac.player;

/**
 * An error of the audio (AAC) player: a code and a description.
 */
public class AacError {

    public final int code;
    public final String message;

    public AacError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AacError{code=" + code + ", message='" + message + "'}";
    }
}
