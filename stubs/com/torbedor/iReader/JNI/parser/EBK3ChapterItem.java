/*
 * Stand-in for the native layout engine's catalog entry of an EBK3 book (the engine is not in this
 * build): the fields the TTS catalog loader reads, filled by the plain-text LayoutCore stand-in.
 */
package com.torbedor.iReader.JNI.parser;

public class EBK3ChapterItem extends ChapterItem {

    /** words in the chapter */
    public int mWordCount;
    protected int mEditVersion;
    protected boolean mDeleted;

    public EBK3ChapterItem(int id, String name, int level, int wordCount) {
        super(id, name, level);
        mWordCount = wordCount;
    }

    /** chapter index in the book, from 0 */
    public int getChapIndex() {
        return getId();
    }

    public int getEditVersion() {
        return mEditVersion;
    }

    public boolean isDeleted() {
        return mDeleted;
    }
}
