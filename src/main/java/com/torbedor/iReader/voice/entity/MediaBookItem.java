package com.torbedor.iReader.voice.entity;

import java.io.Serializable;

/**
 * An audiobook album as the old download cache stored it.
 */
public class MediaBookItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mBookId;
    public String mBookName;
    public int mChapterCount;
    public String mAuthor;
    public String mPicUrl;
    public String mPlayer;
    /** Chapters downloaded. */
    public int count;
    /** Storage the chapters need, in bytes. */
    public long storageSpace;
}
