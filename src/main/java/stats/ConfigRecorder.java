package stats;

import android.content.Context;

import model.AdConfig;

/**
 * AdRecorder as the Tanx interstitial adapter calls it: records the slot it was asked to load.
 */
public class ConfigRecorder {

    private static final ConfigRecorder INSTANCE = new ConfigRecorder();

    public static ConfigRecorder getInstance() {
        return INSTANCE;
    }

    public void record(Context context, AdConfig config) {
        AdRecorder.getInstance().record(config);
    }
}
