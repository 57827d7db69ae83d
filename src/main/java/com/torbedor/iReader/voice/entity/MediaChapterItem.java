/*
 * Holds per-chapter sizes for several audio variants, plus a duration, a name, an ID and a free
 * flag. Every size starts at INIT_SIZE (1024*1024*1024 = 1073741824) until it is assigned.
 */
package com.torbedor.iReader.voice.entity;

public class MediaChapterItem {

    public long size_128 = INIT_SIZE;

    private int mDuration;
    public String mChapterName;
    public int mChapterId;
    public boolean mIsFree;
    public final static long INIT_SIZE = 1024 * 1024 * 1024;
    public long size_32 = INIT_SIZE;
    public long mSize = INIT_SIZE;

    public long acc_size_16 = INIT_SIZE;
    public long acc_size_64 = INIT_SIZE;
    public void setDuration(int duration) {

        this.mDuration = duration;
    }

    public long getMinSize() {
        // Compares only these two fields, so with neither set the result is INIT_SIZE.
        return Math.min(mSize, this.acc_size_16);
    }

    public int getDuration() {
        // A zero duration is treated as unset and reported as Integer.MAX_VALUE, so it sorts after
        // any real duration.
        if(mDuration == 0)
        {
            return Integer.MAX_VALUE;
        }
        return mDuration;
    }
}
