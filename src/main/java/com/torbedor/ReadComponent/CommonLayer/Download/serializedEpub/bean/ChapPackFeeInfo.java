/*
 * Holds the parsed answer to a multi-chapter pack request: book id, price, a chapter index range,
 * and pay and download URLs. The JSON uses capitalised keys such as "PayURL", which are mapped
 * onto camel-case fields. It is Parcelable: writeToParcel writes nine values and then
 * displayBookName and isAIBook, and the Parcel constructor reads the same eleven in the same
 * order.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取多章打包下载URL返回结果解析类
 */
public class ChapPackFeeInfo implements Parcelable {
    /**
     * Starts as an empty string rather than null; it is written to the parcel but left out of
     * toString.
     */
    public String displayBookName = "";
    public String orderId;
    @JSONField(name = "BookId")
    public int bookId;
    @JSONField(name = "Price")
    public float price;
    /**
     * The JSON key "FileName" fills bookName.
     */
    @JSONField(name = "FileName")
    public String bookName;
    @JSONField(name = "StartIndex")
    public int startIndex;
    @JSONField(name = "EndIndex")
    public int endIndex;
    @JSONField(name = "PayURL")
    public String payURL;  //支付URL
    @JSONField(name = "DownloadURL")
    public String downloadURL;
    @JSONField(name = "assetInfo")
    public String assetInfo;
    public String isAIBook;

    @Override
    public String toString() {
        return "ChapPackFeeInfo{" +
                "orderId='" + orderId + '\'' +
                ", bookId=" + bookId +
                ", price=" + price +
                ", bookName='" + bookName + '\'' +
                ", startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                ", assetInfo=" + assetInfo +
                ", payURL='" + payURL + '\'' +
                ", downloadURL='" + downloadURL + '\'' +
                '}';
    }

    public ChapPackFeeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeInt(this.bookId);
        dest.writeFloat(this.price);
        dest.writeString(this.bookName);
        dest.writeInt(this.startIndex);
        dest.writeInt(this.endIndex);
        dest.writeString(this.payURL);
        dest.writeString(this.downloadURL);
        dest.writeString(this.assetInfo);
        // These two values come after the JSON-backed ones, so the reader must also take
        // displayBookName and isAIBook last, or every later string would shift.
        dest.writeString(this.displayBookName);
        dest.writeString(this.isAIBook);
    }

    protected ChapPackFeeInfo(Parcel in) {
        this.orderId = in.readString();
        this.bookId = in.readInt();
        // price is a float on both sides, so it is restored exactly as it was written.
        this.price = in.readFloat();
        this.bookName = in.readString();
        this.startIndex = in.readInt();
        this.endIndex = in.readInt();
        this.payURL = in.readString();
        this.downloadURL = in.readString();
        this.assetInfo = in.readString();
        this.displayBookName = in.readString();
        this.isAIBook = in.readString();
    }

    public static final Creator<ChapPackFeeInfo> CREATOR = new Creator<ChapPackFeeInfo>() {
        @Override
        public ChapPackFeeInfo createFromParcel(Parcel source) {
            return new ChapPackFeeInfo(source);
        }

        @Override
        public ChapPackFeeInfo[] newArray(int size) {
            return new ChapPackFeeInfo[size];
        }
    };
}
