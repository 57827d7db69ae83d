/*
 * Stand-in for the app's native library (libcore), which this build does not have. It keeps the
 * Java signatures of the JNI class and does the work in plain Java where that is simple: the time
 * stamp, pinyin and simplified/traditional conversion (through ICU). Reading positions are kept
 * in this class's own text form, since the native layout engine's form is not known.
 */
package com.torbedor.iReader.JNI;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;

public class core {

    private static Transliterator toTraditional;
    private static Transliterator toSimplified;
    private static String dictPath;

    /**
     * The current time in milliseconds (the native library kept it in step with the server).
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * Pinyin of the text in lower case without tones or spaces.
     */
    public static String getPinYinStr(String text) {
        return SearchLocalBookUtil.getPinYin(text);
    }

    /**
     * Converts between simplified and traditional Chinese: mode 1 gives traditional, any other
     * mode simplified.
     */
    public static synchronized String convertStrFanJian(String text, int mode) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (mode == 1) {
            if (toTraditional == null) {
                toTraditional = Transliterator.getInstance("Hans-Hant");
            }
            return toTraditional.transliterate(text);
        }
        if (toSimplified == null) {
            toSimplified = Transliterator.getInstance("Hant-Hans");
        }
        return toSimplified.transliterate(text);
    }

    /**
     * A reading position: chapter index, paragraph index and whether it points at the chapter's
     * end, as "chapter:paragraph:end".
     */
    public static String createPosition(int chapterIndex, int paragraphIndex, boolean atEnd) {
        return chapterIndex + ":" + paragraphIndex + ":" + (atEnd ? 1 : 0);
    }

    /**
     * Remembers the path of the word-segmentation dictionary.
     */
    public static void setDictPath(String path) {
        dictPath = path;
    }

    /*
     * The catalog handed to the read-aloud (TTS) side, chapter by chapter between addCatalogStart
     * and addCatalogOver. This stand-in reads the chapters from the book file itself, so it keeps
     * nothing of it.
     */

    public void clearCatalogList() {
    }

    public void addCatalogStart(int bookId, String bookName) {
    }

    public void addCatalogItem(String name, int wordCount, int chapIndex, int editVersion, boolean deleted) {
    }

    public void addCatalogData(int chapIndex, int level, String[] files, int[] words, int[] sizes) {
    }

    public void addCatalogOver() {
    }
    /**
     * The chapter of the open book's reading position (the book is the layout core holding it);
     * -1 without a book.
     */
    public static int getPositionChapIndex(com.torbedor.iReader.JNI.runtime.LayoutCore book) {
        return book == null ? -1 : book.getChapIndexCur();
    }
}
