/*
 * Stands in for the iQiyi ad SDK's com.mcto.sspsdk.QyAdSlot: what one request asks for.
 */
package com.mcto.sspsdk;

public class QyAdSlot {

    private final String codeId;
    private final boolean mute;
    private final int orientation;

    private QyAdSlot(Builder builder) {
        codeId = builder.codeId;
        mute = builder.mute;
        orientation = builder.orientation;
    }

    public static Builder newQyAwardAdSlot() {
        return new Builder();
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private boolean mute;
        private int orientation;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder isMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public QyAdSlot build() {
            return new QyAdSlot(this);
        }
    }
}
