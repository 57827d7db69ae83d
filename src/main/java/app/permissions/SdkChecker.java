package app.permissions;

/**
 * Whether an ad network's SDK is packaged in the app (its entry class can be loaded).
 */
public class SdkChecker {

    /** The JD ad SDK. */
    public static boolean isAvailable() {
        return hasClass("com.jd.ad.sdk.splash.JADSplash");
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
