/*
 * Describes one downloadable chapter or book file, filled by fastjson from capitalised keys such
 * as "FileId" and "DownloadUrl" and passed between components as a Parcelable. writeToParcel and
 * the Parcel constructor move thirteen values in matching order, with skipDrm stored as a byte.
 * chapterName, displayBookName and source are not among them, so after a parcel copy they hold
 * null, null and 0.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 书籍下载地址
 */
public class DownloadInfo implements Parcelable {
    @JSONField(name = "ChapterId")
    public int chapterId;

    @JSONField(name = "FeeUnit")
    public int feeUnit;

    @JSONField(name = "Type")
    public int type;

    /**
     * The JSON key "FileId" fills bookId and "FileName" fills bookName, so these field names
     * differ from the server's keys.
     */
    @JSONField(name = "FileId")
    public int bookId;

    @JSONField(name = "FileName")
    public String bookName;

    @JSONField(name = "FileSize")
    public int fileSize;

    @JSONField(name = "DownloadUrl")
    public String downloadUrl;

    @JSONField(name = "Ebk3DownloadUrl")
    public String ebk3DownloadUrl;

    @JSONField(name = "ChapterName")
    public String chapterName;

    @JSONField(name = "Version")
    public int version;

    @JSONField(name = "DisplayBookName")
    public String displayBookName;

    @JSONField(name = "chapterPreReadUrl")
    public String chapterPreReadUrl;

    @JSONField(name = "zipUrl")
    public String zipUrl;

    //跳过DRM验证
    public boolean skipDrm;
    public int source;
    public String isAIBook;

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "chapterId=" + chapterId +
                ", feeUnit=" + feeUnit +
                ", type=" + type +
                ", bookId=" + bookId +
                ", bookName='" + bookName + '\'' +
                ", fileSize=" + fileSize +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", ebk3DownloadUrl='" + ebk3DownloadUrl + '\'' +
                ", version=" + version +
                ", chapterPreReadUrl=" + chapterPreReadUrl +
                ", zipUrl=" + zipUrl +
                ", skipDrm=" + skipDrm +
                ", source=" + source +
                ", isAIBook=" + isAIBook +
                '}';
    }

    public DownloadInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.chapterId);
        dest.writeInt(this.feeUnit);
        dest.writeInt(this.type);
        dest.writeInt(this.bookId);
        dest.writeString(this.bookName);
        dest.writeInt(this.fileSize);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.ebk3DownloadUrl);
        dest.writeInt(this.version);
        dest.writeString(this.chapterPreReadUrl);
        dest.writeString(this.zipUrl);
        // skipDrm is sent as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.skipDrm ? (byte) 1 : (byte) 0);
        dest.writeString(this.isAIBook);
    }

    /**
     * Parcel does not label its values, so reading in any order other than writeToParcel's would
     * give values to the wrong fields with no error.
     */
    protected DownloadInfo(Parcel in) {
        this.chapterId = in.readInt();
        this.feeUnit = in.readInt();
        this.type = in.readInt();
        this.bookId = in.readInt();
        this.bookName = in.readString();
        this.fileSize = in.readInt();
        this.downloadUrl = in.readString();
        this.ebk3DownloadUrl = in.readString();
        this.version = in.readInt();
        this.chapterPreReadUrl = in.readString();
        this.zipUrl = in.readString();
        this.skipDrm = in.readByte() != 0;
        this.isAIBook = in.readString();
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
