/*
 * Holds a fastjson-mapped payload with one nested extension object, whose detail, channel id,
 * pop-order flag and source are read and written through plain getters and setters. The @JSONField
 * names set the JSON keys, so renaming a Java field does not change the wire format.
 */
package com.vellelor.iReader.ui.activity.toufang;

import com.alibaba.fastjson.annotation.JSONField;

public class PopExtensionInfo {

    @JSONField(name="extension")
    private ExtensionDetail extension;

    public ExtensionDetail getExtension() {
        return extension;
    }

    public void setExtension(ExtensionDetail extension) {
        this.extension = extension;
    }

    /**
     * Static nested, so fastjson can build it without an enclosing PopExtensionInfo instance.
     */
    public static class ExtensionDetail{

        @JSONField(name="detail")
        private String detail;
        @JSONField(name="channel_id")
        private String channelId;
        /**
         * The JSON key isPopOrder fills popOrder; when the key is absent the field keeps Java's
         * default false.
         */
        @JSONField(name="isPopOrder")
        private boolean popOrder;

        @JSONField(name="source")
        private String source;

        public String getChannelId() {
            return channelId;
        }

        public String getDetail() {
            return detail;
        }

        public String getSource() {
            return source;
        }

        public boolean isPopOrder() {
            return popOrder;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setPopOrder(boolean popOrder) {
            this.popOrder = popOrder;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

}
