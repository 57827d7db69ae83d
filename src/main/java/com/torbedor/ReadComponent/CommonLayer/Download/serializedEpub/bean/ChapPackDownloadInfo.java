/*
 * Wraps a response for packed chapter downloads: a code and message, plus a body holding a book
 * id, an end flag and a list of chapter id and URL pairs. fastjson fills the objects from JSON,
 * with "body" and "downInfo" mapped onto downloadInfos and chapDownInfoList. All three classes are
 * Parcelable: the outer object nests DownloadInfoList through writeParcelable, and that list
 * stores its ChapDownloadInfo items with writeList. Each Parcel constructor reads its values back
 * in the order its writeToParcel wrote them.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ChapPackDownloadInfo implements Parcelable {
    public int code;
    public String msg;
    @JSONField(name = "body")
    public DownloadInfoList downloadInfos;

    public ChapPackDownloadInfo() {
    }

    @Override
    public String toString() {
        return "ChapPackDownloadInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", downloadInfos=" + downloadInfos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeParcelable(this.downloadInfos, flags);
    }

    protected ChapPackDownloadInfo(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
        this.downloadInfos = in.readParcelable(DownloadInfoList.class.getClassLoader());
    }

    public static final Creator<ChapPackDownloadInfo> CREATOR = new Creator<ChapPackDownloadInfo>() {
        @Override
        public ChapPackDownloadInfo createFromParcel(Parcel source) {
            return new ChapPackDownloadInfo(source);
        }

        @Override
        public ChapPackDownloadInfo[] newArray(int size) {
            return new ChapPackDownloadInfo[size];
        }
    };

    /**
     * Body of the response; bookId and end are filled from JSON keys of the same name, and the
     * chapter list comes from the key "downInfo".
     */
    public static class DownloadInfoList implements Parcelable {
        public int bookId;
        public boolean end;
        @JSONField(name = "downInfo")
        public List<ChapDownloadInfo> chapDownInfoList;

        public DownloadInfoList() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.bookId);
            // end is sent as byte 1 or 0, and the reader treats any nonzero byte as true.
            dest.writeByte(this.end ? (byte) 1 : (byte) 0);
            // writeList stores each element together with its class name; a null list is written
            // as a count of -1.
            dest.writeList(this.chapDownInfoList);
        }

        protected DownloadInfoList(Parcel in) {
            this.bookId = in.readInt();
            this.end = in.readByte() != 0;
            // readList only fills a list that already exists, so one is created first; after a
            // count of -1 nothing is added, so a null list comes back empty, not null.
            this.chapDownInfoList = new ArrayList<>();
            in.readList(this.chapDownInfoList, ChapDownloadInfo.class.getClassLoader());
        }

        public static final Creator<DownloadInfoList> CREATOR = new Creator<DownloadInfoList>() {
            @Override
            public DownloadInfoList createFromParcel(Parcel source) {
                return new DownloadInfoList(source);
            }

            @Override
            public DownloadInfoList[] newArray(int size) {
                return new DownloadInfoList[size];
            }
        };
    }

    /**
     * One chapter's entry in the download list, written and read as the int chapterId followed by
     * the string url.
     */
    public static class ChapDownloadInfo implements Parcelable {
        public int chapterId;
        public String url;

        public ChapDownloadInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.chapterId);
            dest.writeString(this.url);
        }

        protected ChapDownloadInfo(Parcel in) {
            this.chapterId = in.readInt();
            this.url = in.readString();
        }

        public static final Creator<ChapDownloadInfo> CREATOR = new Creator<ChapDownloadInfo>() {
            @Override
            public ChapDownloadInfo createFromParcel(Parcel source) {
                return new ChapDownloadInfo(source);
            }

            @Override
            public ChapDownloadInfo[] newArray(int size) {
                return new ChapDownloadInfo[size];
            }
        };
    }
}
