package app.permissions;

/**
 * Whether an ad network's SDK is packaged in the app (its entry class can be loaded).
 */
public class SdkChecker {

    /** The mediated networks' SDKs (JD, Kuaishou) are packaged. */
    public static boolean isAvailable() {
        return hasClass("com.jd.ad.sdk.splash.JADSplash") && hasClass("com.kwad.sdk.api.KsAdSDK");
    }

    /** The GDT (Tencent) SDK is packaged. */
    public static boolean isGdtAvailable() {
        return hasClass("com.qq.e.ads.splash.SplashAD");
    }

    /** The Kuaishou SDK is packaged (the short name the Kuaishou interstitial adapter calls). */
    public static boolean h() {
        return hasClass("com.kwad.sdk.api.KsAdSDK");
    }

    /** The Pangle (CSJ) SDK is packaged. */
    public static boolean hasCsjSdk() {
        return hasClass("com.bytedance.sdk.openadsdk.TTAdSdk");
    }

    /** The iQiyi (mcto) SDK is packaged. */
    public static boolean hasQySdk() {
        return isQyAvailable();
    }

    /** The Tanx (Alimama) SDK is packaged. */
    public static boolean isTanxAvailable() {
        return hasClass("com.alimm.tanx.ui.TanxSdk");
    }

    /** The iQiyi (mcto) SDK is packaged. */
    public static boolean isQyAvailable() {
        return hasClass("com.mcto.sspsdk.QyClient");
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name, false, SdkChecker.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
