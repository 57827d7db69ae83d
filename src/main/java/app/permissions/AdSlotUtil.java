package app.permissions;

import com.galtedor.adsdk.GaltedorSDK;

import java.util.HashMap;

import model.AdConfig;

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

    /** How many ads of one feed answer the CSJ loader looks at: as many as the slot asks for. */
    public static int getAdCount(AdConfig slot) {
        return Math.max(1, slot.getAdCount());
    }

    /** The same count (GDT feed loader's name). */
    public static int getMaxAdCount(AdConfig slot) {
        return getAdCount(slot);
    }

    /** The same count (Tanx feed loader's name). */
    public static int getSlotLimit(AdConfig slot) {
        return getAdCount(slot);
    }
}
