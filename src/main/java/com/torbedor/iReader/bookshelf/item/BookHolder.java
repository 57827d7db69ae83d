/*
 * Models a book or folder entry on the bookshelf, holding download, reading, cloud and ordering
 * state in public fields. Only seven fields carry fastjson names (bName, bId, bType, totalSize,
 * author, rName, readTime); every other field is marked serialize=false. Identity rests on book
 * path, book type and mID, with hashCode built from the same three fields. Pinyin strings and the
 * book path are computed lazily and then kept in their fields. Folder checks look at the attached
 * BookShelfItem's type and folderId.
 */
package com.torbedor.iReader.bookshelf.item;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.bookshelf.ui.BookShelfItem;

import java.util.UUID;

public class BookHolder {

    /**
     * Defaults to an empty string and is the input for both pinyin getters.
     */
    @JSONField(name = "bName")
    public String mBookName = "";
    @JSONField(serialize = false)
    public String mCoverPath = "";
    /**
     * Defaults to empty; getBookPath replaces an empty value with a random UUID string, and this
     * field takes part in equals and hashCode.
     */
    @JSONField(serialize = false)
    public String mBookPath = "";
    @JSONField(serialize = false)
    public int mdownloadId;
    /**
     * isLocalBook treats 0 here as a local book, so the default value makes a new holder local.
     */
    @JSONField(name = "bId")
    public int mBookId;
    @JSONField(serialize = false)
    public boolean mIsUpdateCover;
    @JSONField(name = "bType")
    public int mBookType;
    /**
     * Third part of identity with mBookPath and mBookType, used by equals and hashCode.
     */
    @JSONField(serialize = false)
    public long mID;
    @JSONField(serialize = false)
    public boolean mIsDeleteable;
    @JSONField(serialize = false)
    public boolean mIsPlayingVoice;//是否正在播放听书
    @JSONField(serialize = false)
    public String mCoverId;//封面在后台的id，用于记录
    @JSONField(serialize = false)
    public byte mBookEditType;
    @JSONField(name = "totalSize")
    public int mDownTotalSize;
    @JSONField(name = "author")
    public String mAuthor = "";
    @JSONField(serialize = false)
    public boolean mNewChapter;//是否是最新章节
    @JSONField(name = "rName")
    public String mResourceName;
    @JSONField(serialize = false)
    public String mReadsummary = "";
    /**
     * Cache for getPinYin; an empty value means it has not been computed yet.
     */
    @JSONField(serialize = false)
    public String mPinYin = "";
    /**
     * Cache for getPinYinAll; an empty value triggers a new computation.
     */
    @JSONField(serialize = false)
    public String mQuanPin = "";
    @JSONField(serialize = false)
    public int mBookSrc = 0;
    @JSONField(serialize = false)
    public String mReadPosition = "";
    @JSONField(serialize = false)
    public String mReadPercent = "";
    @JSONField(serialize = false)
    public int mResourceType;
    @JSONField(serialize = false)
    public int mResourceId;
    @JSONField(serialize = false)
    public int mResourceVersion;
    @JSONField(serialize = false)
    public String mBookClass;
    @JSONField(serialize = false)
    public long mLastUpdateDate;
    @JSONField(serialize = false)
    public boolean mIsCloudSynced;

    // 获取书籍在书架上的排序号
    @JSONField(serialize = false)
    public long mShelfOrder = 100000000;
    // 获取书籍在文件夹中的排序号
    @JSONField(serialize = false)
    public long mFolderOrder = 100000000;

    @JSONField(serialize = false)
    public boolean mIsShelfRecommend = false;
    /**
     * Defaults to true, so a holder counts as really added unless code clears the flag.
     */
    @JSONField(serialize = false)
    public boolean mRealAddShelf = true; // 是否真正加入到书架， 区别"推荐书籍"

    @JSONField(serialize = false)
    public String mCharset;
    @JSONField(name = "readTime")
    public String mReadTime;
    @JSONField(serialize = false)
    public int mReadZoom;
    @JSONField(serialize = false)
    public String mReadOffsetX;
    @JSONField(serialize = false)
    public String mReadOffsetY;
    @JSONField(serialize = false)
    public int mChapterCount; // 章节总数
    @JSONField(serialize = false)
    public int mWordCount; // 字数
    @JSONField(serialize = false)
    public int mNewChapCount; // 新章节姐数

    @JSONField(serialize = false)
    public String mISBN; // isbn
    @JSONField(serialize = false)
    public String mPublisher; // 出版社

    // 来源
    @JSONField(serialize = false)
    public String mFrom;
    @JSONField(serialize = false)
    public String mLocalBookId; // 本地书ID
    @JSONField(serialize = false)
    public String mLocalBookFileMd5;  //本地书文件的md5
    @JSONField(serialize = false)
    public String mDRMToken;

    // tag
    @JSONField(serialize = false)
    public String mTags;

    @JSONField(serialize = false)
    public int mDownStatus;
    @JSONField(serialize = false)
    public String mDownUrl;
    @JSONField(serialize = false)
    public BookStatus bookStatus;
    @JSONField(serialize = false)
    public int mAutoOrder; // 自动排序权重
    @JSONField(serialize = false)
    public boolean mShelfHide;

    @JSONField(serialize = false)
    public int mShelfOrderWeight; //书籍排序权重
    @JSONField(serialize = false)
    public String mCoverName; // 封面名称
    @JSONField(serialize = false)
    public int mBookOverStatus; // 0 未完结，1 是完结
    @JSONField(serialize = false)
    public String mStoryCollectionName; //短故事名称
    @JSONField(serialize = false)
    public int mCollectionReadPosition;
    @JSONField(serialize = false)
    public int mReadTotalTime; // 阅读时长
    /**
     * isMelneLia treats only the value 1 as true; any other value, including 2, gives false.
     */
    @JSONField(serialize = false)
    public int mIsMelneLia;

    @JSONField(serialize = false)
    public String mFolderName; // 所在文件夹名称

    @JSONField(serialize = false)
    public String mLastUploadDate; //云书籍上传日期
    @JSONField(serialize = false)
    public String mLastRestoreDate; //云书籍恢复日期

    @JSONField(serialize = false)
    public int mCloudLocalBookSize; // 云端本地书大小

    // 是否显示提醒tag
    @JSONField(serialize = false)
    public boolean mIsShowRemindTag = false;
    // 阅读位置
    @JSONField(serialize = false)
    public String mReadPositionStr;
    // 书籍最后更新时间
    @JSONField(serialize = false)
    public String lastUpdateTime;
    // 是否是购买过的有声书
    @JSONField(serialize = false)
    public String mIsPurchased;

    // 是否是AI书
    @JSONField(serialize = false)
    public String mIsAIBook;

    /**
     * Supplies the type and folderId read by isFolder and isFolderAndHasFolderId; while null, both
     * checks return false.
     */
    @JSONField(serialize = false)
    public BookShelfItem item;

    /**
     * Does nothing beyond the field initializers, which set empty strings, the shelf and folder
     * order defaults and mRealAddShelf = true.
     */
    public BookHolder() {
        super();
    }

    /**
     * Compares only mBookPath, mBookType and mID, so two holders that differ in name or progress
     * still count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        // Needs the exact same class, so an instance of a subclass is never equal to a plain
        // BookHolder.
        if (BookHolder.class != o.getClass())
            return false;
        BookHolder other = (BookHolder) o;
        // Two null paths count as equal, while a null path against a non-null path does not.
        if (mBookPath == null) {
            if (other.mBookPath != null)
                return false;
        } else if (!mBookPath.equals(other.mBookPath))
            return false;
        if (mBookType != other.mBookType)
            return false;
        if (mID != other.mID)
            return false;
        return true;
    }

    /**
     * Only the value of mBookId decides this; any non-zero id, including a negative one, means not
     * local.
     */
    public boolean isLocalBook() {
        return mBookId == 0;
    }

    /**
     * Gives a non-empty path on every call, since a null or empty path is replaced by a random
     * UUID and then kept.
     */
    public String getBookPath() {
        if (TextUtils.isEmpty(mBookPath)) {
            // The assignment also changes equals and hashCode results, because mBookPath takes
            // part in both.
            mBookPath = UUID.randomUUID().toString();
        }
        return mBookPath;
    }

    public boolean isStoryCollection() {
        // A story collection is any holder with a non-empty mStoryCollectionName; both null and ""
        // give false.
        return !TextUtils.isEmpty(mStoryCollectionName);
    }

    // type 2 是文件夹
    public boolean isFolder() {
        return item != null && item.type == 2;
    }

    public boolean isFolderAndHasFolderId() {
        // Stricter than isFolder: the item must also carry a non-empty folderId.
        return item != null && item.type == 2 && !TextUtils.isEmpty(item.folderId);
    }

    public boolean isMelneLia() {
        return mIsMelneLia == 1;
    }

    /**
     * Computes the short pinyin from mBookName on first use and caches it; if the result is empty,
     * the next call computes it again.
     */
    public String getPinYin() {
        if (TextUtils.isEmpty(mPinYin)) {
            mPinYin = core.getPinYinStr(mBookName);
        }
        return mPinYin;
    }

    public String getPinYinAll() {
        // Like getPinYin, but fills mQuanPin through SearchLocalBookUtil instead of core.
        if (TextUtils.isEmpty(mQuanPin)) {
            mQuanPin = SearchLocalBookUtil.getPinYin(mBookName);
        }
        return mQuanPin;
    }

    /**
     * Uses the given name instead of mBookName and caches nothing; a null or empty name returns ""
     * without calling core.
     */
    public String getPinYinByName(String bookName) {
        String pinYin = "";
        if (!TextUtils.isEmpty(bookName)) {
            pinYin = core.getPinYinStr(bookName);
        }
        return pinYin;

    }

    /**
     * Combines the same three fields as equals with the usual factor of 31, so equal holders share
     * a hash. Example: null path, type 1 and mID 5 give 31*1+0=31, then 31*31+1=962, then
     * 962*31+5=29827.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mBookPath == null) ? 0 : mBookPath.hashCode());
        result = prime * result + mBookType;
        // Folds the 64-bit mID into an int by XORing its high and low halves; for ids under 2^32
        // this equals the low 32 bits.
        result = prime * result + (int) (mID ^ (mID >>> 32));
        return result;
    }

    /**
     * Prints most fields and the attached item for logging; the item is printed through its own
     * toString.
     */
    @Override
    public String toString() {
        return "BookHolder{" +
                "mID=" + mID +
                ", mBookName='" + mBookName + '\'' +
                ", mCoverPath='" + mCoverPath + '\'' +
                ", mBookPath='" + mBookPath + '\'' +
                ", bookStatus=" + bookStatus +
                ", mIsUpdateCover=" + mIsUpdateCover +
                ", mBookType=" + mBookType +
                ", mdownloadId=" + mdownloadId +
                ", mBookId=" + mBookId +
                ", mNewChapter=" + mNewChapter +
                ", mBookEditType=" + mBookEditType +
                ", mAuthor='" + mAuthor + '\'' +
                ", mReadsummary='" + mReadsummary + '\'' +
                ", mPinYin='" + mPinYin + '\'' +
                ", mQuanPin='" + mQuanPin + '\'' +
                ", mBookSrc=" + mBookSrc +
                ", mReadPosition='" + mReadPosition + '\'' +
                ", mReadPercent='" + mReadPercent + '\'' +
                ", mResourceName='" + mResourceName + '\'' +
                ", mResourceType=" + mResourceType +
                ", mResourceId=" + mResourceId +
                ", mResourceVersion=" + mResourceVersion +
                ", mBookClass='" + mBookClass + '\'' +
                ", mDownTotalSize=" + mDownTotalSize +
                ", mShelfOrder=" + mShelfOrder +
                ", mFolderOrder=" + mFolderOrder +
                ", mIsShelfRecommend=" + mIsShelfRecommend +
                ", mIsPlayingVoice=" + mIsPlayingVoice + // 是否正在播放听书
                ", mChapterCount=" + mChapterCount +
                ", mWordCount=" + mWordCount +
                ", mRealAddShelf=" + mRealAddShelf +
                ", mCharset='" + mCharset + '\'' +
                ", mReadTime='" + mReadTime + '\'' +
                ", mReadZoom=" + mReadZoom +
                ", mReadOffsetX='" + mReadOffsetX + '\'' +
                ", mReadOffsetY='" + mReadOffsetY + '\'' +
                ", mISBN='" + mISBN + '\'' +
                ", mPublisher='" + mPublisher + '\'' +
                ", mFrom='" + mFrom + '\'' +
                ", mDRMToken='" + mDRMToken + '\'' +
                ", mTags='" + mTags + '\'' +
                ", mDownStatus=" + mDownStatus +
                ", mDownUrl='" + mDownUrl + '\'' +
                ", mIsDeleteable=" + mIsDeleteable +
                ", mShelfOrderWeight=" + mShelfOrderWeight +
                ", mShelfHide=" + mShelfHide +
                ", mAutoOrder=" + mAutoOrder +
                ", mBookOverStatus=" + mBookOverStatus +
                ", mReadTotalTime=" + mReadTotalTime +
                ", mLastUploadDate='" + mLastUploadDate + '\'' +
                ", mLastRestoreDate='" + mLastRestoreDate + '\'' +
                ", mLastUpdateDate=" + mLastUpdateDate +
                ", mNewChapCount=" + mNewChapCount +
                ", mIsShowRemindTag=" + mIsShowRemindTag +
                ", mReadPositionStr='" + mReadPositionStr + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", mIsPurchased='" + mIsPurchased + '\'' +
                ", mLocalBookId='" + mLocalBookId + '\'' +
                ", mLocalBookFileMd5='" + mLocalBookFileMd5 + '\'' +
                ", mIsCloudSynced=" + mIsCloudSynced +
                ", mCoverId='" + mCoverId + '\'' +
                ", mCoverName='" + mCoverName + '\'' +
                ", mFolderName='" + mFolderName + '\'' +
                ", mCloudLocalBookSize=" + mCloudLocalBookSize +
                ", mIsAIBook='" + mIsAIBook + '\'' +
                ", item=" + item +
                '}';
    }
}
