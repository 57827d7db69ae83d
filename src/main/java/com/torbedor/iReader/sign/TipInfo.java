/*
 * Maps a tip reply through fastjson: the text, a jump link, a type string, a stay duration as a
 * long and a gender integer, each bound to its annotated JSON key.
 */
package com.torbedor.iReader.sign;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TipInfo implements Serializable {

    /**
     * A fixed serial version keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -2418015722517984132L;

    /**
     * 提示文案
     */
    @JSONField(name = "tip")
    public String tip;
    /**
     * 跳转链接
     */
    @JSONField(name = "url")
    public String url;
    /**
     * 提示类型
     */
    @JSONField(name = "tipType")
    public String tipType;
    /**
     * 停留时长
     */
    @JSONField(name = "lastTime")
    public long lastTime;
    /**
     * 性别
     */
    @JSONField(name = "sex")
    public int sex;
}
