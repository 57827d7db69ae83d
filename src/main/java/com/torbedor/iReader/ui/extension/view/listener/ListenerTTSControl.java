/*
 * Callbacks from a text-to-speech control: chapter check and change, pause, start, stop and speed
 * choice, with two int state constants, 0 and 1.
 */
package com.torbedor.iReader.ui.extension.view.listener;

public interface ListenerTTSControl {

    public static final int STATE_NORMAL = 0;

    public static final int STATE_TIMED = 1;

    boolean onCheckChapter(int index, String name);

    void onChapterChange(final int offset, final String chapName, final String bookId);

    void onPause();

    void onStart();

    void onStop();

    void onSpeedChange(final int sel);
}
