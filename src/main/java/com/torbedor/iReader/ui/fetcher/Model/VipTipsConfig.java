/*
 * Maps the "vipTips" object of a VIP hint config onto VipTipsBean through fastjson key names.
 */
package com.torbedor.iReader.ui.fetcher.Model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * vip 提示语配置
 * { "vipTips":{"desc":"开通会员免广告"}}
 */
public class VipTipsConfig {


    /**
     * Stays null when the JSON lacks a vipTips key.
     */
    @JSONField(name = "vipTips")
    public VipTipsBean vipTips;


    /**
     * {"desc":"开通会员免广告","type":"URL"}
     */
    public static class VipTipsBean {
        @JSONField(name = "desc")
        public String desc;
        @JSONField(name = "type")
        public String type;
    }
}
