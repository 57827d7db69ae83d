/*
 * Bundles a list of price-remind books with a message string and sends them across Android
 * components as a Parcelable. Each list entry is written and rebuilt through PriceRemindBook's own
 * Parcelable code.
 */
package com.torbedor.iReader.bookshelf.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PriceRemindList implements Parcelable {
    public List<PriceRemindBook> bookLists;
    public String msg;

    public PriceRemindList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each PriceRemindBook through its writeToParcel, so the entry format is set by
        // that class.
        dest.writeTypedList(this.bookLists);
        dest.writeString(this.msg);
    }

    protected PriceRemindList(Parcel in) {
        // Rebuilds the list with PriceRemindBook.CREATOR; it must come before msg, the same order
        // used by writeToParcel.
        this.bookLists = in.createTypedArrayList(PriceRemindBook.CREATOR);
        this.msg = in.readString();
    }

    public static final Creator<PriceRemindList> CREATOR = new Creator<PriceRemindList>() {
        @Override
        public PriceRemindList createFromParcel(Parcel source) {
            return new PriceRemindList(source);
        }

        @Override
        public PriceRemindList[] newArray(int size) {
            return new PriceRemindList[size];
        }
    };
}
