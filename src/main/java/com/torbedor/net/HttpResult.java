/*
 * Serializable response holder. fastjson's JSONField maps the JSON keys code, msg and body to
 * statusCode, message and body. data carries any extra object, and runOnMainThread posts a
 * Runnable to ReadAdManager.handler.
 */
package com.torbedor.net;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HttpResult implements Serializable {
    private static final long serialVersionUID = 1;
    @JSONField(name = "code")
    public int statusCode;
    @JSONField(name = "msg")
    @Nullable
    public String message;
    @Nullable
    @JSONField(name = "body")
    public String body;
    public Object data;

    public final void runOnMainThread(Runnable r) {
        ReadAdManager.handler.post(r);
    }
}
