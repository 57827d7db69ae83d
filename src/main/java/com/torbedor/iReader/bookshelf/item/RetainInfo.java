/*
 * Fastjson bean for a retain offer, with gift and target fields named by snake-case keys and no
 * logic of its own.
 */
package com.torbedor.iReader.bookshelf.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RetainInfo implements Serializable {
    @JSONField(name = "gift_num")
    public Integer giftNum = 0 ;
    @JSONField(name = "gift_type")
    public String giftType = "" ;
    @JSONField(name = "target")
    public Integer target = 0 ;
    @JSONField(name = "retain_type")
    public String retainType = "" ;
    /**
     * Has no JSONField annotation, so fastjson uses its default name for this field rather than a
     * snake-case key.
     */
    public String jumpUrl = "";
    public String image = "";
    public String desc = "";
}
