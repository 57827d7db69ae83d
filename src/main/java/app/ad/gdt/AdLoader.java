package app.ad.gdt;

import model.AdConfig;

/**
 * One ad network's feed (native) ad loader. A load ends in AdListener.onADLoaded with the ads
 * kept (keyword filter, at most one video, floor price) or onADError with a code; each loader
 * implements the load hook it was written with.
 */
public interface AdLoader extends loader.AdLoader {

    default void load(AdConfig config, AdListener listener) {
    }

    default void loadAd(AdConfig config, AdListener listener) {
    }
}
