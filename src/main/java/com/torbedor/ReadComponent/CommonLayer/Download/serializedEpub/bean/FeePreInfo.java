/*
 * Holds fee details that fastjson fills from JSON: amount and price strings, a button array, an ad
 * entry, recharge info and a coupon description. mAutoBuySwitch has no JSONField name and takes
 * the value APP.APP_IS_AUTO_BUY holds when each object is constructed.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.app.APP;

public class FeePreInfo {
    public boolean mAutoBuySwitch = APP.APP_IS_AUTO_BUY;

    @JSONField(name = "amount")
    public String mAmount;
    @JSONField(name = "price")
    public String mPrice;
    @JSONField(name = "vip_day_price")
    public String mVipDayPrice;
    @JSONField(name = "isVistor")
    public boolean isVistor;

    /**
     * 购买按钮
     */
    @JSONField(name = "button")
    public FeeButton[] mFeeButtons;
    @JSONField(name = "adInfo")
    public FeeButton mAdInfo;
    /**
     * 充值信息
     */
    @JSONField(name = "rechargeInfo")
    public RechargeInfo mRechargeInfo;
    /**
     * 代金券描述
     */
    @JSONField(name = "couponDesc")
    public String mCouponDesc;
}
