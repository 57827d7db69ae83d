package com.torbedor.iReader.Plug.Tts;

/**
 * Which way the layout core loads the text to read aloud from a position (passed to the core as
 * the ordinal).
 */
public enum LoadDirction {
    /** from the position on, the position included */
    next_here
}
