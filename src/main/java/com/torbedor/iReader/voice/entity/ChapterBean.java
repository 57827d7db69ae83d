/*
 * Holds one audio chapter's identity, playback position, download status and purchase flags, and
 * adapts them to the DownloadData contract through getters, status setters and book/chapter
 * matching. The JSON annotations map the quality, programId, programName, programSize and
 * programDuration keys onto the m-prefixed fields. Fields and getters marked serialize = false are
 * left out when the object is written as JSON. Download state lives only in mStatus: FINISH means
 * downloaded, and null means it still needs downloading.
 */
package com.torbedor.iReader.voice.entity;

import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.voice.down.DownloadStatus;

import java.io.Serializable;

public class ChapterBean extends DownloadData<ChapterBean> implements Serializable {

    @JSONField(name = "quality")
    public int                  mQuality; //下载的音频质量

    public boolean              canDownload     = false;

    @JSONField(name = "programId")
    public int              mChapterId;
    @JSONField(name = "programName")
    public String           mChapterName;
    public String           mBookName;
    public int              mBookId;
    @JSONField(name = "programSize")
    public String           mSize;
    public int              listenType;

    public int              mType;
    public int              mPosition;
    @JSONField(name = "programDuration")
    public int              mDuration;
    public String           mMediaUrl;
    public String           mFilePath;   //本地缓存路径
    public String           mToken;
    public int              mBufferingProgress;
    public DownloadStatus   mStatus;
    public int              isEnd;
    @JSONField(serialize = false)
    public boolean          playFree;

    @JSONField(serialize = false)
    public int              seekBy;
    @JSONField(serialize = false)
    public String           preAudioUrl;
    @JSONField(serialize = false)
    public int              preAudioDuration;
    public boolean          needPlayFeeGuide;
    @JSONField(serialize = false)
    public float            percent;
    public int              mProgress;
    public int              isBuy;//是否购买
    public int              isFree;//是否免费
    @JSONField(serialize = false)
    public boolean          checkNet = true;
    @JSONField(serialize = false)
    public boolean          isPreview;
    @JSONField(serialize = false)
    public int              mNextId;



    /**
     * Joins chapter, position and duration with underscores. For example, chapter 12 at position
     * 3000 of 60000 gives "12_3000_60000". The annotation keeps the JSON writer from emitting it
     * as a readPosition property.
     */
    @JSONField(serialize = false)
    public String getReadPosition()
    {
        return mChapterId + "_" + mPosition + "_" + mDuration;
    }

    /**
     * True only for FINISH. A null status, which setNeedsDownload produces, or any other status
     * counts as not downloaded.
     */
    public boolean isDownloaded()
    {
        return mStatus != null && mStatus.equals(DownloadStatus.FINISH);
    }

    /**
     * Matches on book and chapter IDs only and ignores every other field; a null argument gives
     * false. This overload is chosen only when the argument's static type is ChapterBean, so calls
     * made through Object use the inherited equals.
     */
    public boolean equals(ChapterBean bean) {
        return bean != null && bean.mBookId == mBookId && bean.mChapterId == mChapterId;
    }

    /**
     * Copies identity, playback and path fields into a Bundle under keys equal to the field names.
     * Quality, size, purchase flags, status and the preview fields are not copied, so a reader of
     * the Bundle sees none of them.
     */
    public Bundle bean2Bundle()
    {
        Bundle bundle = new Bundle();
        bundle.putInt("mBookId", mBookId);
        bundle.putString("mBookName", mBookName);
        bundle.putInt("mChapterId", mChapterId);
        bundle.putString("mChapterName", mChapterName);
        bundle.putInt("mType", mType);
        bundle.putInt("mPosition", mPosition);
        bundle.putInt("mDuration", mDuration);
        bundle.putString("mMediaUrl", mMediaUrl);
        bundle.putString("mToken", mToken);
        bundle.putString("mFilePath", mFilePath);
        bundle.putInt("mBufferingProgress", mBufferingProgress);
        bundle.putInt("isEnd", isEnd);
        bundle.putInt("listenType", listenType);
        return bundle;
    }

    @Override
    public String getBookId() {
        // Converts the int ID to text, so a bean with no book ID set gives "0".
        return String.valueOf(mBookId);
    }
    @Override
    public String getBookName() {
        return mBookName;
    }

    @Override
    public int getChapterId() {
        return mChapterId;
    }

    @Override
    public String getChapterName() {
        return mChapterName;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void setDownloaded() {
        mStatus = DownloadStatus.FINISH;
    }

    @Override
    public void setNeedsDownload() {
        // Resets to null rather than to a named status; isDownloaded treats null as not
        // downloaded.
        mStatus = null;
    }

    @Override
    public boolean isAsset()
    {
        // Owned if either flag equals exactly 1. For example, isBuy 0 with isFree 1 still counts
        // as owned.
        return isBuy == 1 || isFree == 1;
    }

    @Override
    public void setAsset(boolean asset) {
        // Writes only isBuy, so setAsset(false) on a free chapter leaves isFree at 1, and isAsset
        // still returns true.
        isBuy = asset ? 1 : 0;
    }

    @Override
    public String getFileSize() {
        return mSize;
    }

    @Override
    public boolean checkEquals(ChapterBean c) {
        if(c == null)
        {
            return false;
        }
        return mBookId == c.mBookId && mChapterId == c.mChapterId;
    }

    @Override
    public boolean checkEquals(String bookID, int chapterID) {
        if(StringUtil.isEmpty(bookID))
        {
            return false;
        }
        // The text must equal the decimal form of mBookId exactly, so "007" does not match book 7.
        // An ID that StringUtil reports as empty never matches.
        return bookID.equals(String.valueOf(mBookId)) && chapterID == mChapterId;
    }

    @Override
    public boolean checkEquals(int bookID, int chapterID) {
        return mBookId == bookID && mChapterId == chapterID;
    }
}
