package com.torbedor.ReadComponent.TtsModule.Tts;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * Listening position helpers.
 */
public final class TtsPositionHelper {

    /** "1" while the book listened to last is on the shelf, "" otherwise. */
    public static final String KEY_IN_SHELF = "sp_tts_isaddshelf";

    private TtsPositionHelper() {
    }

    /**
     * Records that the book listened to last is on the shelf.
     */
    public static void markInShelf() {
        SPHelperTemp.getInstance().setString(KEY_IN_SHELF, "1");
    }
}
