package preload;

import android.content.Context;

import com.alimm.tanx.ui.TanxSdk;

import model.AdConfig;

/**
 * Gets the Tanx SDK ready before a slot is requested from it: it is started with the media id the
 * slot names.
 */
public class AdPreloader {

    private static final AdPreloader INSTANCE = new AdPreloader();

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, AdConfig slot) {
        TanxSdk.init(context.getApplicationContext(), slot.getMediaId());
    }
}
