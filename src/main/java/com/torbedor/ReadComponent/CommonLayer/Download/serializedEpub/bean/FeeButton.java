/*
 * Describes a purchase button that fastjson fills from the keys desc, name, type, url and isLight.
 * The two static helpers compare a type string with the fixed recharge constants, and because the
 * constant is on the left, a null type gives false.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FeeButton {
    public static final String TYPE_API_RECHARGE_ALIPAY = "api_recharge_alipay";
    public static final String TYPE_API_RECHARGE_WEIXIN = "api_recharge_weixin";

    @JSONField(name = "desc")
    public String mDesc;
    @JSONField(name = "name")
    public String mName;
    @JSONField(name = "type")
    public String mType;
    @JSONField(name = "url")
    public String mUrl;
    @JSONField(name = "isLight")
    public boolean isLight;

    public static boolean isAliPayType(String type) {
        return TYPE_API_RECHARGE_ALIPAY.equals(type);
    }

    public static boolean isWeiXinType(String type) {
        return TYPE_API_RECHARGE_WEIXIN.equals(type);
    }
}
