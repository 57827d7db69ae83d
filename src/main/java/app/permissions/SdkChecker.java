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

    /** The feed networks' SDKs the GDT and Tanx feed loaders need (GDT, Tanx) are packaged. */
    public static boolean isReady() {
        return isGdtAvailable() && isTanxAvailable();
    }

    /** The iQiyi SDK is packaged (iQiyi feed loader's name). */
    public static boolean isSdkReady() {
        return isQyAvailable();
    }

    /** The Baidu SDK is packaged. */
    public static boolean isBaiduAvailable() {
        return hasClass("com.baidu.mobads.sdk.api.BaiduNativeManager");
    }

    /** The Pangle (CSJ) SDK is packaged. */
    public static boolean isCsjAvailable() {
        return hasCsjSdk();
    }

    /** The JD SDK is packaged. */
    public static boolean isJdAvailable() {
        return hasClass("com.jd.ad.sdk.splash.JADSplash");
    }

    /** The Kuaishou SDK is packaged. */
    public static boolean isKsAvailable() {
        return hasClass("com.kwad.sdk.api.KsAdSDK");
    }
}
