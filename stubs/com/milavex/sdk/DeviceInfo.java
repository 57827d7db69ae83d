/*
 * Stand-in for the milavex share/stats SDK's com.milavex.sdk.DeviceInfo (device facts for its
 * reports). Answers from Build and the system display; it collects no Wi-Fi ids, battery or
 * location (those read as null / 0).
 */
package com.milavex.sdk;

import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public float getBatteryLevel() {
        return 0f;
    }

    public int getBatteryState() {
        return 0;
    }

    public String getWifiId() {
        return null;
    }

    public String getWifiMac() {
        return null;
    }

    public DisplayMetrics getScreenMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public DisplayMetrics getClientMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public float getDensity() {
        return getScreenMetrics().density;
    }

    public int getDeviceWidth() {
        return getScreenMetrics().widthPixels;
    }

    public int getDeviceHeight() {
        return getScreenMetrics().heightPixels;
    }

    /**
     * Configuration orientation: 1 portrait, 2 landscape.
     */
    public int getOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }

    public Location getLocation() {
        return null;
    }

    public String getTVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
