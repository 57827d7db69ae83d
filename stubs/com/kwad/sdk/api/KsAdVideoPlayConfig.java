/*
 * Stands in for the Kuaishou ad SDK's com.kwad.sdk.api.KsAdVideoPlayConfig: how a feed video plays
 * (sound, auto-play type).
 */
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    private KsAdVideoPlayConfig() {
    }

    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder videoAutoPlayType(int type) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
