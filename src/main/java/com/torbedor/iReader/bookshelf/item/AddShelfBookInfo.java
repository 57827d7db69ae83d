/*
 * Carries one book's shelf-add details (id, price, fee unit, asset flag, shelf time, current price
 * and whether a remind tag may show) and moves them between Android components as a Parcelable. It
 * can be filled by either constructor or by either setter. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them.
 */
package com.torbedor.iReader.bookshelf.item;

import android.os.Parcel;
import android.os.Parcelable;

public class AddShelfBookInfo implements Parcelable {
    public int bookId;
    public float price;
    public int feeUnit;
    public boolean isAsset;
    public long time; // 上架时间
    public float curPrice; // 当前价格
    /**
     * Starts as true, so the five-argument constructor and the no-argument constructor both leave
     * the remind tag allowed.
     */
    public boolean isCanShowRemindTag = true;

    public AddShelfBookInfo() {
    }

    /**
     * Sets only five fields; curPrice and isCanShowRemindTag keep whatever values the instance
     * already had, so a reused object can still carry a current price from an earlier call.
     */
    public void setBookInfo(int bookId, float price, int feeUnit, boolean isAsset, long time) {
        this.bookId = bookId;
        this.price = price;
        this.feeUnit = feeUnit;
        this.isAsset = isAsset;
        this.time = time;
    }

    public void setBookInfoWithCurPrice(int bookId, float price, int feeUnit, boolean isAsset, long time, float curPrice, boolean isCanShowRemindTag) {
        this.bookId = bookId;
        this.price = price;
        this.feeUnit = feeUnit;
        this.isAsset = isAsset;
        this.time = time;
        this.curPrice = curPrice;
        this.isCanShowRemindTag = isCanShowRemindTag;
    }

    public AddShelfBookInfo(int bookId, float price, int feeUnit, boolean isAsset, long time) {
        this.bookId = bookId;
        this.price = price;
        this.feeUnit = feeUnit;
        this.isAsset = isAsset;
        this.time = time;
    }

    /**
     * Fills every field, which makes it the only constructor that can start with
     * isCanShowRemindTag false.
     */
    public AddShelfBookInfo(int bookId, float price, int feeUnit, boolean isAsset, long time, float curPrice, boolean isCanShowRemindTag) {
        this.bookId = bookId;
        this.price = price;
        this.feeUnit = feeUnit;
        this.isAsset = isAsset;
        this.time = time;
        this.curPrice = curPrice;
        this.isCanShowRemindTag = isCanShowRemindTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bookId);
        dest.writeFloat(this.price);
        dest.writeInt(this.feeUnit);
        // Parcel has no boolean write here, so the flag goes out as one byte, 1 for true and 0 for
        // false.
        dest.writeByte(this.isAsset ? (byte) 1 : (byte) 0);
        dest.writeLong(this.time);
        dest.writeFloat(this.curPrice);
        dest.writeByte(this.isCanShowRemindTag ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read the same seven values in the same order writeToParcel wrote them (int, float, int,
     * byte, long, float, byte); any mismatch shifts every later field.
     */
    protected AddShelfBookInfo(Parcel in) {
        this.bookId = in.readInt();
        this.price = in.readFloat();
        this.feeUnit = in.readInt();
        // Any non-zero byte reads back as true, which matches the 1 or 0 written above.
        this.isAsset = in.readByte() != 0;
        this.time = in.readLong();
        this.curPrice = in.readFloat();
        this.isCanShowRemindTag = in.readByte() != 0;
    }

    /**
     * The Android Parcelable mechanism uses this factory to rebuild single instances and typed
     * arrays from a Parcel.
     */
    public static final Creator<AddShelfBookInfo> CREATOR = new Creator<AddShelfBookInfo>() {
        @Override
        public AddShelfBookInfo createFromParcel(Parcel source) {
            return new AddShelfBookInfo(source);
        }

        @Override
        public AddShelfBookInfo[] newArray(int size) {
            return new AddShelfBookInfo[size];
        }
    };
}
