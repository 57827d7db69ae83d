package com.torbedor.ReadComponent.TtsModule.Tts;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSPosition;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsPlayer;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.runtime.LayoutCore;

/**
 * Listening position helpers: which book is read aloud (TtsPlayer) and where.
 */
public final class TtsPositionHelper {

    private static final TtsPositionHelper INSTANCE = new TtsPositionHelper();

    private final PlayInfo playInfo = new PlayInfo();

    /**
     * What the user does while a book is read aloud: where (readMode, e.g. the reader), in what
     * (mode: the chapter or book), the status and the operation.
     */
    public static final class PlayInfo {
        private String readMode;
        private String mode;
        private String status;
        private String operation;

        public void setReadMode(String readMode) {
            this.readMode = readMode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }
    }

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

    public static TtsPositionHelper getInstance() {
        return INSTANCE;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    /** Whether the book at path is the one read aloud (playing or paused). */
    public static boolean isTtsBook(String path) {
        BookModel book = TtsPlayer.getInstance().getBook();
        return path != null && book != null && path.equals(book.getBookItem().mFile);
    }

    /** Whether the book at path is being read aloud now. */
    public static boolean isTtsPlaying(String path) {
        return isTtsBook(path) && TtsPlayer.getInstance().isPlaying();
    }

    /** Whether a book is read aloud (playing or paused). */
    public static boolean isTtsRunning() {
        return TtsPlayer.getInstance().getBook() != null;
    }

    /** Whether the book of this id is the one read aloud (playing or paused). */
    public static boolean isReadingBook(String bookId) {
        BookModel book = TtsPlayer.getInstance().getBook();
        return book != null && String.valueOf(book.getBookId()).equals(bookId);
    }

    /** The span being read aloud, null while none is. */
    public static TTSPosition getCurrentReadInfo() {
        return TtsPlayer.getInstance().getReadInfo();
    }

    /** The position being read aloud, null while none is. */
    public static String getCurrentPosition() {
        return getCurrentStartPosition();
    }

    public static String getCurrentStartPosition() {
        TTSPosition info = getCurrentReadInfo();
        return info == null ? null : info.positionStart;
    }

    public static String getCurrentEndPosition() {
        TTSPosition info = getCurrentReadInfo();
        return info == null ? null : info.positionEnd;
    }

    /**
     * Puts the span being read aloud on the reader's core (a reader opened or shown again while
     * the book is read aloud).
     */
    public static void bindCore(LayoutCore core) {
        TTSPosition info = getCurrentReadInfo();
        if (core != null && info != null) {
            core.addTTSMark(info.positionStart, info.positionEnd, false);
        }
    }
}
