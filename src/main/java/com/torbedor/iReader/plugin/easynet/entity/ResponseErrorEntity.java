/*
 * Error details of a response: the code, the message and the raw body string, set through chained
 * setters.
 */
package com.torbedor.iReader.plugin.easynet.entity;

public class ResponseErrorEntity
{
    private int    respCode;            // 响应码
    private String respErrorMsg;        // 错误信息
    private String sourceString;        // 原始数据字符串

    public int getRespCode() {
        return this.respCode;
    }

    public String getRespErrorMsg() {
        return this.respErrorMsg;
    }

    public String getSourceString()
    {
        return this.sourceString;
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * ResponseErrorEntity().setRespCode(500).setRespErrorMsg(msg).setSourceString(body).
     */
    public ResponseErrorEntity setRespCode(int code) {
        this.respCode = code;
        return this;
    }

    public ResponseErrorEntity setRespErrorMsg(String errorMsg) {
        this.respErrorMsg = errorMsg;
        return this;
    }

    public ResponseErrorEntity setSourceString(String source)
    {
        this.sourceString = source;
        return this;
    }
}
