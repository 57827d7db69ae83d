/*
 * Stand-in for the native layout engine's catalog entry of a serialized EPUB book (the engine is
 * not in this build): the fields the TTS catalog loader reads.
 */
package com.torbedor.iReader.JNI.parser;

public class SerialEpubChapterItem extends EBK3ChapterItem {

    /** the chapter's files, ";"-separated */
    public String mChapFiles;
    /** word counts of the chapter's files, ";"-separated */
    public String mChapWords;
    /** sizes of the chapter's files, ";"-separated */
    public String mChapSizes;

    public SerialEpubChapterItem(int id, String name, int level, int wordCount) {
        super(id, name, level, wordCount);
    }
}
