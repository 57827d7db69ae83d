/*
 * Stand-in for the milavex share/stats SDK's com.milavex.sdk.DeviceSnapshot: device state saved
 * with a report (only its location is read; the stand-in
 * has none).
 */
package com.milavex.sdk;

import android.location.Location;

public class DeviceSnapshot {

    public Location getLocation() {
        return null;
    }
}
