package com.torbedor.iReader.View.box.listener;

import android.view.View;

/**
 * Told about the level of a Line_SeekBar.
 */
public interface ListenerSeek {

    /**
     * The user let go of the bar or stepped it with an aliquot button at level.
     */
    void onSeek(View view, int level, int secondaryProgress);

    /**
     * The level moves while the user drags.
     */
    void adjust(View view, int level, int secondaryProgress);
}
