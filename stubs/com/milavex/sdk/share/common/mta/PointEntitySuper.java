/*
 * Stand-in for the milavex share/stats SDK's com.milavex.sdk.share.common.mta.PointEntitySuper,
 * the base of its report entities: brand/vendor from Build, no location, and no saved device snapshot.
 */
package com.milavex.sdk.share.common.mta;

import android.os.Build;

import com.milavex.sdk.DeviceSnapshot;

public abstract class PointEntitySuper {

    public String getBrand() {
        return Build.BRAND;
    }

    public String getVender() {
        return Build.MANUFACTURER;
    }

    public String getLat() {
        return null;
    }

    public String getLng() {
        return null;
    }

    /**
     * The stand-in keeps no saved snapshot, so entities read the live DeviceInfo.
     */
    public DeviceSnapshot getDeviceContext() {
        return null;
    }
}
