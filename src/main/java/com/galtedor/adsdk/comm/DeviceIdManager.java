package com.galtedor.adsdk.comm;

import android.content.Context;

import com.torbedor.iReader.app.DeviceInfor;

/**
 * Device ids the SDK reports, read from the app's DeviceInfor. No location is collected and the
 * extra device marks are not reported.
 */
public class DeviceIdManager {

    private static final DeviceIdManager INSTANCE = new DeviceIdManager();

    public static DeviceIdManager getInstance(Context context) {
        return INSTANCE;
    }

    public String getImei() {
        return DeviceInfor.getIMEI();
    }

    public String getAndroidId() {
        return DeviceInfor.getAndroidId();
    }

    public String getOaid() {
        return DeviceInfor.getOaid();
    }

    public boolean shouldReportMarks() {
        return false;
    }

    public String getLocationInfo() {
        return "";
    }
}
