package com.torbedor.iReader.tools;

import com.torbedor.diagnosis.NetworkUtils;
import com.torbedor.iReader.app.APP;

/**
 * Whether the device has a usable network.
 */
public class NetworkUtil {

    public static boolean isConnected() {
        return APP.getAppContext() != null && NetworkUtils.isNetworkAvailable(APP.getAppContext());
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    public static boolean isNetInvalid() {
        return !isConnected();
    }

    public static boolean isNetworkInvalid() {
        return !isConnected();
    }

    public static boolean isNetworkUnavailable() {
        return !isConnected();
    }
}
