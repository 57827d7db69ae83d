package com.torbedor.iReader.app;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.vellelor.iReaderFree.AppConstants;

import java.util.UUID;

/**
 * Build and install identity sent with every request: channel, inner version, platform and the
 * install's device key.
 */
public class Device {

    public static final String DEFAULT_CHANNEL_ID = AppConstants.CHANNEL_ID;
    /**
     * Replaces the last two characters of the version and channel while free mode is on.
     */
    public static final String FREE_MODE_SUFFIX = "99";
    public static final String APP_PLATFORM = "android";
    /** Platform code sent as p4. */
    public static final String P4 = "501656";

    /** Packaged channel, replaced by the promotion channel the server attributes. */
    public static String channelId = AppConstants.CHANNEL_ID;
    /** Channel sent to the server; carries FREE_MODE_SUFFIX in free mode. */
    public static String CHANNEL_ID = AppConstants.CHANNEL_ID;
    /** Inner version sent to the server; carries FREE_MODE_SUFFIX in free mode. */
    public static String APP_UPDATE_VERSION = AppConstants.BUILD_NUMBER;
    /** Distributor id the push service is registered with. */
    public static String customerId = AppConstants.CHANNEL_ID;
    /** Install id, filled by getDeviceKey(). */
    public static String deviceKey = "";

    private static final String KEY_DEVICE_KEY = "device_key";

    /**
     * A random id made on first use and kept in the preferences, so it lasts until the app's data
     * is cleared.
     */
    public static synchronized String getDeviceKey() {
        if (TextUtils.isEmpty(deviceKey)) {
            String key = SPHelper.getInstance().getString(KEY_DEVICE_KEY, "");
            if (TextUtils.isEmpty(key)) {
                key = UUID.randomUUID().toString().replace("-", "");
                SPHelper.getInstance().setString(KEY_DEVICE_KEY, key);
            }
            deviceKey = key;
        }
        return deviceKey;
    }

    /**
     * The hardware id when Android gives one, else the Android id.
     */
    public static String getDeviceId() {
        String imei = DeviceInfor.getIMEI();
        return TextUtils.isEmpty(imei) ? DeviceInfor.getAndroidId() : imei;
    }

    /**
     * -1 without a network, 3 on Wi-Fi or Ethernet, 1/2/4/5 on a 2G/3G/4G/5G mobile network, 0 for
     * other connections.
     */
    public static int getNetType() {
        return DeviceInfor.getNetAndApnType(APP.getAppContext());
    }

    /**
     * Same as getNetType().
     */
    public static int d() {
        return getNetType();
    }
}
