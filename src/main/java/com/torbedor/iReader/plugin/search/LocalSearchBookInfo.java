/*
 * Mutable record for a book in local search results; its string fields start empty rather than
 * null.
 */
package com.torbedor.iReader.plugin.search;

public class LocalSearchBookInfo {

    public long mID;
    public String mBookName = "";
    public String mPinYin = "";
    public int mBookId;
    public int mType;
    public String mCoverPath = "";
    public String mBookPath = "";
    public int mDownloadStatus;
    public float mDownloadPercent;
    public int mIsMelneLia;
    public String mBookAuth = "";

    public final static int DOWNLOAD = 1;
    public final static int PAUSE = 2;
    public final static int WAIT = 3;
    public final static int NONE = 4;

    /**
     * True only when mIsMelneLia is exactly 1; 0, 2 or negative values all give false.
     */
    public boolean isMelneLia() {
        return mIsMelneLia == 1;
    }
}
