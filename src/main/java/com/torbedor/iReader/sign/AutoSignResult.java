/*
 * Maps the auto-sign reply through fastjson: a status code, a message and an optional body whose
 * integer flags and seconds-based server time are read through the three derived getters.
 */
package com.torbedor.iReader.sign;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AutoSignResult implements Serializable {

    @JSONField(name = "code")
    public int code;
    @JSONField(name = "body")
    public AutoSignBody body;
    @JSONField(name = "msg")
    public String msg;

    /**
     * serialize = false keeps these getters out of JSON output. With no body this falls back to
     * phone time; otherwise nowTime is taken as seconds, for example 100 becomes 100000 ms.
     */
    @JSONField(serialize = false)
    public long getServerTimeMillis() {
        if (body == null) {
            return System.currentTimeMillis();
        }
        return body.nowTime * 1000L;
    }

    @JSONField(serialize = false)
    public boolean isAutoSignOn() {
        // Only a flag value of exactly 1 means on; 0, any other number or a missing body gives
        // false.
        return body != null && body.isAuto == 1;
    }

    @JSONField(serialize = false)
    public boolean isVideoShown() {
        return body != null && body.isShowVideo == 1;
    }

    static class AutoSignBody implements Serializable {
        @JSONField(name = "isAuto")
        public int isAuto;
        @JSONField(name = "isShowVideo")
        public int isShowVideo;
        @JSONField(name = "videoDesc")
        public String videoDesc;
        @JSONField(name = "giftName")
        public String giftName;
        @JSONField(name = "msg")
        public String msg;
        @JSONField(name = "nowTime")
        public long nowTime;
        @JSONField(name = "ext")
        public String ext;
    }
}
