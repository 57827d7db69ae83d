/*
 * Stand-in for the native layout engine's catalog entry (the engine is not in this build): the
 * fields the reader's Java/Kotlin reads, filled by the plain-text LayoutCore stand-in.
 */
package com.torbedor.iReader.JNI.parser;

public class ChapterItem {

    /** chapter title */
    public String mName;
    /** catalog level, 1 for a top entry */
    public int mLevel = 1;
    /** the chapter's content is not available */
    public boolean mMissing;
    private final int mId;

    public ChapterItem(int id, String name, int level) {
        mId = id;
        mName = name;
        mLevel = level;
    }

    /** chapter index in the book, from 0 */
    public int getId() {
        return mId;
    }
}
