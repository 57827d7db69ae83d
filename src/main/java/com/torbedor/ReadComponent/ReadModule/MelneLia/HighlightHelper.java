package com.torbedor.ReadComponent.ReadModule.MelneLia;

import com.torbedor.iReader.JNI.runtime.BookHighLight;

/**
 * The short-story page's highlights: the one whose tool window is up. The short-story page makes
 * no highlights, so none is.
 */
public class HighlightHelper {

    private BookHighLight showingHighlight;

    /** the highlight whose tool window is up, null when none is */
    public BookHighLight getShowingHighlight() {
        return showingHighlight;
    }
}
