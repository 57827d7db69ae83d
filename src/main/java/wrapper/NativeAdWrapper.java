package wrapper;

import android.content.Context;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.ubix.ssp.open.nativee.NativeAd;
import com.ubix.ssp.open.nativee.express.NativeExpressAd;

/**
 * A loaded UBiX native ad (self-rendered or express) as the native ad TopOn is handed.
 */
public class NativeAdWrapper extends CustomNativeAd {

    private final Context context;
    private final NativeAd nativeAd;
    private final NativeExpressAd expressAd;

    public NativeAdWrapper(Context context, NativeAd nativeAd) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.expressAd = null;
    }

    public NativeAdWrapper(Context context, NativeExpressAd expressAd) {
        this.context = context;
        this.nativeAd = null;
        this.expressAd = expressAd;
    }
}
