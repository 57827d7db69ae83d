package ea;

import android.content.Context;

import com.torbedor.iReader.business.rewardVideo.KsAdManagerHolder;

import model.AdConfig;

/**
 * Gets an ad network ready before a slot is requested from it: its SDK must have been started.
 */
public class AdPreloadManager {

    private static final AdPreloadManager INSTANCE = new AdPreloadManager();

    public static AdPreloadManager getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, AdConfig slot) {
        KsAdManagerHolder.init(context);
    }
}
