/*
 * Stands in for the iQiyi ad SDK's com.mcto.sspsdk.QyAdSlot: what one request asks for.
 */
package com.mcto.sspsdk;

public class QyAdSlot {

    private final String codeId;

    private QyAdSlot(Builder builder) {
        codeId = builder.codeId;
    }

    public static Builder newQyAwardAdSlot() {
        return new Builder();
    }

    public static Builder newQySplashAdSlot() {
        return new Builder();
    }

    public static Builder newQyNativeAdSlot() {
        return new Builder();
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder adType(int type) {
            return this;
        }

        public Builder adCount(int count) {
            return this;
        }

        public Builder volumeType(int type) {
            return this;
        }

        public Builder videoPlayOption(int option) {
            return this;
        }

        public Builder autoDownloadInLandingPage(boolean auto) {
            return this;
        }

        public Builder isMute(boolean mute) {
            return this;
        }

        public Builder supportPreRequest(boolean support) {
            return this;
        }

        public Builder timeout(int timeoutMillis) {
            return this;
        }

        public Builder setCountdownStyle(int style) {
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            return this;
        }

        public QyAdSlot build() {
            return new QyAdSlot(this);
        }
    }
}
