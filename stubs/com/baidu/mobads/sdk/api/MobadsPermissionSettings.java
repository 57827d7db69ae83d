/*
 * Stands in for the Baidu Mobads ad SDK's com.baidu.mobads.sdk.api.MobadsPermissionSettings:
 * the switches for what the SDK may read from the device.
 */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {

    private static boolean sReadDeviceID = true;
    private static boolean sLocation = true;
    private static boolean sAppList = true;

    public static void setPermissionReadDeviceID(boolean allow) {
        sReadDeviceID = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        sLocation = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        sAppList = allow;
    }

    public static boolean getPermissionReadDeviceID() {
        return sReadDeviceID;
    }
}
