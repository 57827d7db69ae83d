/*
 * Parcelable holder of a book's id, name, publisher, category and author JSON, which lets it be
 * placed in a Bundle or Intent. writeToParcel and the Parcel constructor must use the same field
 * order, because a Parcel carries no field names. CREATOR is the static field Android uses to
 * rebuild instances.
 */
package com.torbedor.iReader.plugin.search;

import android.os.Parcel;
import android.os.Parcelable;

public class BookExtraInfo implements Parcelable {
    public int bookId;
    public String bookName;
    public int publisherId;
    public String publisher;
    public int categoryId;
    public String categoryName;
    /**
     * Kept as a raw JSON string; nothing in this class parses it.
     */
    public String authorJson;


    public BookExtraInfo(int bookId, String bookName, int publisherId, String publisher, int categoryId,
                               String categoryName, String authorJson) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.publisherId = publisherId;
        this.publisher = publisher;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.authorJson = authorJson;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is bookId, bookName, publisherId, publisher, categoryId, categoryName,
        // authorJson; a new field must go at the same position here and in the Parcel constructor.
        dest.writeInt(this.bookId);
        dest.writeString(this.bookName);
        dest.writeInt(this.publisherId);
        dest.writeString(this.publisher);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.authorJson);
    }

    /**
     * Reads in exactly the write order; reading a String where an int was written would shift
     * every field after it.
     */
    protected BookExtraInfo(Parcel in) {
        this.bookId = in.readInt();
        this.bookName = in.readString();
        this.publisherId = in.readInt();
        this.publisher = in.readString();
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.authorJson = in.readString();
    }

    /**
     * createFromParcel uses the protected constructor, and newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<BookExtraInfo> CREATOR = new Creator<BookExtraInfo>() {
        @Override
        public BookExtraInfo createFromParcel(Parcel source) {
            return new BookExtraInfo(source);
        }

        @Override
        public BookExtraInfo[] newArray(int size) {
            return new BookExtraInfo[size];
        }
    };
}
