/*
 * Integer player states compared by value. STOPED is 0, so an unset int reads as stopped.
 */
package com.torbedor.iReader.voice.media;

public class PlayerState {
    public static final int STOPED = 0;
    public static final int PREPARING = 1;
    public static final int PREPARED = 2;
    public static final int PLAYING = 3;
    public static final int PAUSED = 4;
    public static final int LOADING = 5;
}
