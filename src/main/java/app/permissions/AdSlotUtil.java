package app.permissions;

import com.galtedor.adsdk.GaltedorSDK;

import java.util.HashMap;

/**
 * Ad slot helpers of the mediation code.
 */
public class AdSlotUtil {

    /**
     * Versions of the ad SDKs in the app, by SDK name.
     */
    public static HashMap<String, String> getVersions() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mh", GaltedorSDK.getSdkVersion());
        return map;
    }
}
