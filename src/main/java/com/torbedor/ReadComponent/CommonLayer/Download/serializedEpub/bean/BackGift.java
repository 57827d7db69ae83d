package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The VIP ticket offer of a read order ("BackGift"): the text shown on the fee page and the page
 * that hands the ticket out.
 */
public class BackGift implements Parcelable {

    @JSONField(name = "text")
    public String text;
    @JSONField(name = "url")
    public String url;

    public BackGift() {
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.url);
    }

    protected BackGift(Parcel in) {
        this.text = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<BackGift> CREATOR = new Parcelable.Creator<BackGift>() {
        @Override
        public BackGift createFromParcel(Parcel source) {
            return new BackGift(source);
        }

        @Override
        public BackGift[] newArray(int size) {
            return new BackGift[size];
        }
    };
}
