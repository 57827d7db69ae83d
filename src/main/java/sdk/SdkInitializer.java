package sdk;

import android.content.Context;

import com.ubix.ssp.open.AdLoadCallbackListener;
import com.ubix.ssp.open.manager.UBiXAdManager;

/**
 * Starts the UBiX ad SDK with the app id TopOn hands the UBiX adapters; the callback hears when
 * it is ready (or why not).
 */
public class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, AdLoadCallbackListener callback) {
        UBiXAdManager.init(context.getApplicationContext(), appId, callback);
    }
}
