/*
 * Describes one book for price reminders, with the price returned by the server, the price that
 * triggers a remind, shelf-add time and display strings. It is Parcelable, and writeToParcel and
 * the Parcel constructor use the same field order. It sorts newest shelf-add time first through
 * compareTo.
 */
package com.torbedor.iReader.bookshelf.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PriceRemindBook implements Parcelable, Comparable<PriceRemindBook> {
    public int bookId;
    public String bookName;
    public String author;
    public int bookType;
    public int feeUnit;
    public boolean isAsset;
    public String pic;
    public String url;
    public float price; // 后台返回的真实价格
    public float remindPrice; // 制定降低到某个提醒价格后提醒
    public long add2ShelfTime; // 上架时间
    public String buyStr;
    public String readStr;

    public PriceRemindBook() {
    }

    /**
     * Compares the other object's time to this one's, so sorting runs from newest to oldest.
     * Example: times 100 and 200 give Long.compare(200, 100) = 1, so the book added at 100 sorts
     * after the one added at 200. Long.compare avoids the overflow a subtraction of longs cast to
     * int could cause.
     */
    @Override
    public int compareTo(@NonNull PriceRemindBook o) {
        return Long.compare(o.add2ShelfTime, this.add2ShelfTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (url after readStr, add2ShelfTime last) differs from the field order,
     * and the Parcel constructor follows this write order, not the declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.author);
        dest.writeInt(this.bookType);
        dest.writeInt(this.feeUnit);
        dest.writeByte(this.isAsset ? (byte) 1 : (byte) 0);
        dest.writeString(this.pic);
        dest.writeFloat(this.price);
        dest.writeFloat(this.remindPrice);
        dest.writeString(this.buyStr);
        dest.writeString(this.readStr);
        dest.writeString(this.url);
        dest.writeLong(this.add2ShelfTime);
    }

    /**
     * Must mirror writeToParcel step for step; reading url and add2ShelfTime in field order
     * instead would give wrong values for both.
     */
    protected PriceRemindBook(Parcel in) {
        this.bookId = in.readInt();
        this.bookName = in.readString();
        this.author = in.readString();
        this.bookType = in.readInt();
        this.feeUnit = in.readInt();
        // Any non-zero byte is read as true, which matches the 1 or 0 written for isAsset.
        this.isAsset = in.readByte() != 0;
        this.pic = in.readString();
        this.price = in.readFloat();
        this.remindPrice = in.readFloat();
        this.buyStr = in.readString();
        this.readStr = in.readString();
        this.url = in.readString();
        this.add2ShelfTime = in.readLong();
    }

    /**
     * Used by PriceRemindList to rebuild its list entries, as well as for single instances.
     */
    public static final Creator<PriceRemindBook> CREATOR = new Creator<PriceRemindBook>() {
        @Override
        public PriceRemindBook createFromParcel(Parcel source) {
            return new PriceRemindBook(source);
        }

        @Override
        public PriceRemindBook[] newArray(int size) {
            return new PriceRemindBook[size];
        }
    };
}
