/*
 * Carries a recharge description and URL, read from the JSON keys desc and url.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RechargeInfo {

    @JSONField(name  = "desc")
    public String mDesc;
    @JSONField(name = "url")
    public String mUrl;

}
