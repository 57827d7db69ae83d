/*
 * Stand-in for the milavex share/stats SDK's com.milavex.sdk.DeviceTypes: phone or tablet, from
 * the smallest screen width (600 dp and up is a tablet).
 */
package com.milavex.sdk;

import android.content.res.Resources;

public class DeviceTypes {

    public static String getDeviceType() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }
}
