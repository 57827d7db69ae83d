/*
 * Callback told of a new position together with its chapter item.
 */
package com.torbedor.iReader.ui.extension.view.listener;

import com.torbedor.iReader.JNI.parser.ChapterItem;

public interface ListenerPositionChange {
    void onPositionChanged(ChapterItem chapItem, int position);
}
