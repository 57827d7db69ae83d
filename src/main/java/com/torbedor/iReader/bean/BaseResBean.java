/*
 * Common code and msg envelope fields, inherited by every response bean.
 */
package com.torbedor.iReader.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseResBean {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "msg")
    public String msg;
}
