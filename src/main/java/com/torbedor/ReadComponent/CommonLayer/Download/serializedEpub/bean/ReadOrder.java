/*
 * Holds one read order for a book chapter, filled by fastjson through the JSONField key names, and
 * answers paywall questions from its charging and download parts. isFree is the base test, and the
 * charge, hand-unlock and VIP-guide checks each start from it before reading chargingInfo. Only
 * six fields cross a Parcel: action plus the charging, download, catalog, chapter-pack and
 * back-gift objects. After a parcel round trip every other field keeps its declared default.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.tools.StringUtil;

public class ReadOrder implements Parcelable {

    @JSONField(name = "Action")
    public String action;
    @JSONField(name = "DownloadInfo")
    public DownloadInfo downloadInfo;
    @JSONField(name = "Charging")
    public ChargingInfo chargingInfo;
    @JSONField(name = "BeginContent")
    public String beginContent;
    public boolean startBookShelfWhenClosed = false;
    public BookCatalog bookCatalog;
    public boolean isOpenTTS = false;
    public String mPreReadValue;
    public boolean isOpenOutLine;
    public boolean isAIBook;
    public ChapPackFeeInfo mChapPackInfo;
    public boolean isFromMelneLia = false;
    @JSONField(name = "BackGift")
    public BackGift backGift;
    public int mRequestBookId;
    @JSONField(name = "tplInfo")
    public FeePreInfo mFeePreInfo;

    public ReadOrder() {
    }

    /**
     * The VIP ticket shows only when a back gift exists and its text is non-empty.
     */
    public boolean canShowVipTicket() {
        return backGift != null && !TextUtils.isEmpty(backGift.getText());
    }

    /**
     * Free needs both charging and download info and a non-empty download URL. It also needs one
     * of these: price 0, already bought, a VIP user on a VIP book, or a chapter before the fee
     * start. For example, with feeBeginChapter 10, chapter 10 gives 10 < 11 and is free, while
     * chapter 11 is not.
     */
    public boolean isFree() {

        if (chargingInfo == null || downloadInfo == null
              ||
              !(chargingInfo.price == 0 || chargingInfo.isBuy()
                || (chargingInfo.isVipUser() && chargingInfo.isVipBook())
                || (downloadInfo.chapterId < (chargingInfo.feeBeginChapter + 1)))
              || StringUtil.isEmpty(downloadInfo.downloadUrl)) {
            return false;
        } else {
            return true;
        }
    }

    // 收费章节前都免费阅读
    public boolean isFreeChapter(int freePages) {
        if (chargingInfo == null || downloadInfo == null) {
            return true;
        }
        if (chargingInfo.price == 0 || chargingInfo.isBuy() || (chargingInfo.isVipUser() && chargingInfo.isVipBook())) {
            return true;
        }
        return !chargingInfo.isReachFeeChapter(freePages);
    }

    /**
     * A book with no charging info is never reported invalid.
     */
    public boolean isInvalidBook() {
        boolean invalid = false;
        if (chargingInfo != null) {
            invalid = chargingInfo.isBookInValid();
        }
        return invalid;
    }

    /**
     * 付费不够，显示商店页面
     */
    public boolean isShowChargeView() {
        // Shows the store when the chapter is not free and the balance cannot cover it, unless VIP
        // access already applies.
        boolean showChargeView = !isFree() && !(chargingInfo.isBalanceEnough());
        showChargeView = showChargeView && !(chargingInfo.isVipUser() && chargingInfo.isVipBook());
        return showChargeView;
    }

    /**
     * 未付费，显示手动解锁页面
     */
    public boolean isShowHandUnLockView(boolean needHandPay) {
        // The mirror of the charge view: the balance is enough but needHandPay is false, so the
        // user unlocks by hand.
        boolean showBuyHand = !isFree() && chargingInfo.isBalanceEnough() && !needHandPay;
        showBuyHand = showBuyHand && !(chargingInfo.isVipUser() && chargingInfo.isVipBook());
        return showBuyHand;
    }

    public boolean isShowVIPGuide(int curFreePos, int begin) {
        boolean show = false;
        // The do-while(false) is a breakable block. Each break keeps show false, so the guide
        // appears only for a paid chapter, a non-VIP user and a VIP book with curFreePos above 1.
        do {
            if (isFree()) {
                break;
            }
            if (chargingInfo.isVipUser()) {
                break;
            }
            if (!chargingInfo.isVipBook()) {
                break;
            }
            if (curFreePos <= 1) {
                break;
            }
            show = true;
        } while (false);
        return show;
    }

    @Override
    public String toString() {
        return "ReadOrder{" +
                "action='" + action + '\'' +
                ", chargingInfo=" + chargingInfo +
                ", downloadInfo=" + downloadInfo +
                ", bookCatalog=" + bookCatalog +
                ", mChapPackInfo=" + mChapPackInfo +
                ", backGift=" + backGift +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order exactly, or fields are read
        // into the wrong slots.
        dest.writeString(this.action);
        dest.writeParcelable(this.chargingInfo, flags);
        dest.writeParcelable(this.downloadInfo, flags);
        dest.writeParcelable(this.bookCatalog, flags);
        dest.writeParcelable(this.mChapPackInfo, flags);
        dest.writeParcelable(this.backGift, flags);
    }

    protected ReadOrder(Parcel in) {
        this.action = in.readString();
        this.chargingInfo = in.readParcelable(ChargingInfo.class.getClassLoader());
        this.downloadInfo = in.readParcelable(DownloadInfo.class.getClassLoader());
        this.bookCatalog = in.readParcelable(BookCatalog.class.getClassLoader());
        this.mChapPackInfo = in.readParcelable(ChapPackFeeInfo.class.getClassLoader());
        this.backGift = in.readParcelable(BackGift.class.getClassLoader());
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ReadOrder> CREATOR = new Parcelable.Creator<ReadOrder>() {
        @Override
        public ReadOrder createFromParcel(Parcel source) {
            return new ReadOrder(source);
        }

        @Override
        public ReadOrder[] newArray(int size) {
            return new ReadOrder[size];
        }
    };

}
