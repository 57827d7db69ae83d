package csj;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import model.AdConfig;

/**
 * Starts the Pangle (CSJ) ad SDK for a slot (with the media id the slot names) and hands out its
 * ad manager.
 */
public class CsjSdkManager {

    private static final CsjSdkManager INSTANCE = new CsjSdkManager();

    protected CsjSdkManager() {
    }

    public static CsjSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdConfig config) {
        TTAdSdk.init(context.getApplicationContext(), config.getMediaId());
    }

    public boolean isSdkReady() {
        return TTAdSdk.isSdkReady();
    }

    /** The SDK's ad manager, null when it could not start. */
    public TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /** Gets the SDK ready before a load: it must have started (init) with the slot's media id. */
    public void prepare(Context context) {
        if (!isSdkReady()) {
            Log.w("CsjSdkManager", "CSJ SDK not started");
        }
    }
}
