/*
 * Holds a book's catalog record, which fastjson fills from JSON and which is passed between
 * Android components as a Parcelable. The Parcel constructor reads the six ints and three objects
 * in exactly the order writeToParcel writes them, so a new field must be added at the same
 * position in both. catalogResInfo and twsInfo go through their own Parcelable code, while
 * relResources is written and rebuilt with the typed-list calls and RelateResource.CREATOR.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class BookCatalog implements Parcelable {
    public int bookId;
    public int bookType;
    public int isEpubSerialize;
    public int downloadType;
    public int relBookId;
    public int type;
    /**
     * The JSON key "data" fills catalogResInfo; the keys "relResource" and "twsInfo" are mapped
     * the same way onto the next two fields.
     */
    @JSONField(name = "data")
    public BookCatalogResInfo catalogResInfo;
    @JSONField(name = "relResource")
    public ArrayList<RelateResource> relResources;
    @JSONField(name = "twsInfo")
    public TwsInfo twsInfo;

    // 临时变量定义
    public String cloudBookPathTmp;
    public String curCoverPath;
    public boolean notToast;
    public boolean isCloudSync;

    @Override
    public String toString() {
        return "BookCatalog{" +
                "bookId=" + bookId +
                ", bookType=" + bookType +
                ", isEpubSerialize=" + isEpubSerialize +
                ", downloadType=" + downloadType +
                ", relBookId=" + relBookId +
                ", type=" + type +
                ", catalogResInfo=" + catalogResInfo +
                ", relResources=" + relResources +
                ", twsInfo=" + twsInfo +
                '}';
    }

    public BookCatalog() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cloudBookPathTmp, curCoverPath, notToast and isCloudSync are not written here, so a copy
        // rebuilt through CREATOR has them at null and false.
        dest.writeInt(this.bookId);
        dest.writeInt(this.bookType);
        dest.writeInt(this.isEpubSerialize);
        dest.writeInt(this.downloadType);
        dest.writeInt(this.relBookId);
        dest.writeInt(this.type);
        dest.writeParcelable(this.catalogResInfo, flags);
        // writeTypedList writes a count, which is -1 for a null list, and then each element;
        // createTypedArrayList turns -1 back into null, so a null list stays null rather than
        // becoming empty.
        dest.writeTypedList(this.relResources);
        dest.writeParcelable(this.twsInfo, flags);
    }

    protected BookCatalog(Parcel in) {
        this.bookId = in.readInt();
        this.bookType = in.readInt();
        this.isEpubSerialize = in.readInt();
        this.downloadType = in.readInt();
        this.relBookId = in.readInt();
        this.type = in.readInt();
        // The class loader of the declared type lets readParcelable load the concrete class whose
        // name writeParcelable stored; a null field is read back as null.
        this.catalogResInfo = in.readParcelable(BookCatalogResInfo.class.getClassLoader());
        this.relResources = in.createTypedArrayList(RelateResource.CREATOR);
        this.twsInfo = in.readParcelable(TwsInfo.class.getClassLoader());
    }

    public static final Creator<BookCatalog> CREATOR = new Creator<BookCatalog>() {
        @Override
        public BookCatalog createFromParcel(Parcel source) {
            return new BookCatalog(source);
        }

        @Override
        public BookCatalog[] newArray(int size) {
            return new BookCatalog[size];
        }
    };
}
