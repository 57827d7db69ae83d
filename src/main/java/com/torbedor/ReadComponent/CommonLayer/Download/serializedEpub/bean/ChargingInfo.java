/*
 * Carries a chapter's charging status, which fastjson fills from JSON and which is moved between
 * components as a Parcelable. Most purchase flags arrive as strings, and the helper methods turn
 * them into booleans by comparing them with "1", so null or any other text counts as false. The
 * Parcel constructor reads sixteen values in the order writeToParcel writes them. discountInfo is
 * not among them, so it is null after a parcel copy.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ChargingInfo implements Parcelable {

    @JSONField(name = "FeeType")
    public int feeType;

    /**
     * 下一次取自动下载的上限值
     */
    @JSONField(name = "NextCacheMaxNum")
    public int nextCacheMaxNum = -1;

    @JSONField(name = "Price")
    public float price;

    @JSONField(name = "IsAsset")
    public int IsAsset;

    @JSONField(name = "OrderUrl")
    public String orderUrl;

    public String res;
    public String msg;
    public int status;

    @JSONField(name = "is_buy")
    public String isBuy;

    @JSONField(name = "is_can_buy")
    public String isCanBuy;

    @JSONField(name = "is_vip_book")
    public String isVipBook;

    @JSONField(name = "is_vip_usr")
    public String isVipUser;

    /**
     * The JSON key "virtual_money_amount" fills yueBalance and "voucher_amount" fills
     * couponBalance; both stay strings and are only carried here, never parsed.
     */
    @JSONField(name = "virtual_money_amount")
    public String yueBalance;

    @JSONField(name = "voucher_amount")
    public String couponBalance;

    /**
     * 折扣信息
     */
    @JSONField(name = "DiscountInfo")
    public String discountInfo;

    /**
     * 从本章开始收费
     */
    @JSONField(name = "chapter_begin")
    public int feeBeginChapter;

    /**
     * 书籍状态
     */
    @JSONField(name = "book_status")
    public int bookStatus;

    /**
     * Calling equals on the constant "1" means a null isBuy returns false instead of throwing.
     */
    public boolean isBuy() {
        return "1".equals(this.isBuy);
    }

    /**
     * 是否余额充足，可以充足代表账户不欠费
     */
    public boolean isBalanceEnough() {
        return "1".equals(this.isCanBuy);
    }

    /**
     * 是否收费章节
     */
    public boolean isReachFeeChapter(int chapterId) {
        // Only chapters after feeBeginChapter count: with feeBeginChapter 10, chapter 11 returns
        // true and chapter 10 returns false.
        return chapterId >= this.feeBeginChapter + 1;
    }

    /**
     * 书籍是否已经下架
     */
    public boolean isBookInValid() {
        // True only when bookStatus is exactly 40; the default of 0, used when the key is absent,
        // gives false.
        return bookStatus == 40;
    }

    public boolean isVipBook() {
        return "1".equals(this.isVipBook);
    }

    public boolean isVipUser() {
        return "1".equals(this.isVipUser);
    }

    public ChargingInfo() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.feeType);
        dest.writeInt(this.nextCacheMaxNum);
        dest.writeFloat(this.price);
        dest.writeString(this.orderUrl);
        dest.writeString(this.res);
        dest.writeString(this.msg);
        dest.writeInt(this.status);
        dest.writeInt(this.IsAsset);
        dest.writeString(this.isBuy);
        dest.writeString(this.isVipBook);
        dest.writeString(this.isVipUser);
        dest.writeInt(this.feeBeginChapter);
        dest.writeInt(this.bookStatus);
        // isCanBuy and the two balances are written after bookStatus, so the reader must take them
        // in the same late position.
        dest.writeString(this.isCanBuy);
        dest.writeString(this.yueBalance);
        dest.writeString(this.couponBalance);
    }

    protected ChargingInfo(Parcel in) {
        this.feeType = in.readInt();
        this.nextCacheMaxNum = in.readInt();
        this.price = in.readFloat();
        this.orderUrl = in.readString();
        this.res = in.readString();
        this.msg = in.readString();
        this.status = in.readInt();
        this.IsAsset = in.readInt();
        this.isBuy = in.readString();
        this.isVipBook = in.readString();
        this.isVipUser = in.readString();
        this.feeBeginChapter = in.readInt();
        this.bookStatus = in.readInt();
        this.isCanBuy = in.readString();
        this.yueBalance = in.readString();
        this.couponBalance = in.readString();
    }

    public static final Creator<ChargingInfo> CREATOR = new Creator<ChargingInfo>() {
        @Override
        public ChargingInfo createFromParcel(Parcel source) {
            return new ChargingInfo(source);
        }

        @Override
        public ChargingInfo[] newArray(int size) {
            return new ChargingInfo[size];
        }
    };
}
