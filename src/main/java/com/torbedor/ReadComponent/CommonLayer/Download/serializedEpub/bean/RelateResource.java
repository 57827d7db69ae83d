/*
 * Links a book to a related resource by id and type, with a status. It is read from JSON, where
 * bookId maps to the key book_id, and it travels between Android components as a Parcelable. The
 * write and read sides both use the order status, bookId, type, which differs from the field
 * declaration order, so both sides must change together.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class RelateResource implements Parcelable {

    @JSONField(name = "book_id")
    public int bookId;
    public int type;
    /**
     * 当前tts与有声读物状态
     */
    public int status;

    public RelateResource() {
    }

    @Override
    public String toString() {
        return "RelateResource{" +
                "status=" + status +
                ", bookId=" + bookId +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status is written first; the Parcel constructor reads it first to stay aligned.
        dest.writeInt(this.status);
        dest.writeInt(this.bookId);
        dest.writeInt(this.type);
    }

    protected RelateResource(Parcel in) {
        this.status = in.readInt();
        this.bookId = in.readInt();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<RelateResource> CREATOR = new Parcelable.Creator<RelateResource>() {
        @Override
        public RelateResource createFromParcel(Parcel source) {
            return new RelateResource(source);
        }

        @Override
        public RelateResource[] newArray(int size) {
            return new RelateResource[size];
        }
    };
}
