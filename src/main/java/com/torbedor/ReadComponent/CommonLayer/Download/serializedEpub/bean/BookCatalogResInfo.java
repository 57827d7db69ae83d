/*
 * Describes one catalog resource that fastjson fills from the keys type, genreName, genreId and
 * orderId, mapped onto resourceType, resourceName, resourceId and resourceVersion. writeToParcel
 * and the Parcel constructor move the four values in the order int, string, int, int, and the two
 * must stay in step.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class BookCatalogResInfo implements Parcelable {

    @JSONField(name = "type")
    public int resourceType;
    @JSONField(name = "genreName")
    public String resourceName;
    @JSONField(name = "genreId")
    public int resourceId;
    /**
     * The JSON key "orderId" is what fills resourceVersion; renaming the field does not change the
     * key fastjson reads.
     */
    @JSONField(name = "orderId")
    public int resourceVersion;

    @Override
    public String toString() {
        return "BookCatalogResInfo{" +
                "resourceType=" + resourceType +
                ", resourceName='" + resourceName + '\'' +
                ", resourceId=" + resourceId +
                ", resourceVersion=" + resourceVersion +
                '}';
    }

    public BookCatalogResInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resourceType);
        dest.writeString(this.resourceName);
        dest.writeInt(this.resourceId);
        dest.writeInt(this.resourceVersion);
    }

    /**
     * The reads must follow writeToParcel exactly, because Parcel does not label its values;
     * swapping two int reads would swap their values with no error.
     */
    protected BookCatalogResInfo(Parcel in) {
        this.resourceType = in.readInt();
        this.resourceName = in.readString();
        this.resourceId = in.readInt();
        this.resourceVersion = in.readInt();
    }

    public static final Creator<BookCatalogResInfo> CREATOR = new Creator<BookCatalogResInfo>() {
        @Override
        public BookCatalogResInfo createFromParcel(Parcel source) {
            return new BookCatalogResInfo(source);
        }

        @Override
        public BookCatalogResInfo[] newArray(int size) {
            return new BookCatalogResInfo[size];
        }
    };
}
