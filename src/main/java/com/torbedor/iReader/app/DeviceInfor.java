package com.torbedor.iReader.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.vellelor.iReader.ui.activity.toufang.StoryTouFangManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the device reports about itself (screen, ids, network, SIM) and the common request
 * parameters built from it.
 */
public class DeviceInfor {

    public static final String mModelNumber = Build.MODEL;
    public static final String mBrand = Build.BRAND;
    public static final String mAndroidVersion = Build.VERSION.RELEASE;

    /** Written by the OAID helper once the system hands out the id. */
    private static final String KEY_OAID = "sp_key_miithelper_oaid";

    private static Map<String, String> sDeviceParams;

    public static int DisplayWidth() {
        return DisplayWidth(APP.getAppContext());
    }

    public static int DisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int DisplayHeight() {
        return DisplayHeight(APP.getAppContext());
    }

    public static int DisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isTabletDevice() {
        int size = APP.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(APP.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The IMEI as Android gives it: empty without the phone permission and on Android 10 and later.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOriginIMEI() {
        TelephonyManager tm = (TelephonyManager) APP.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        try {
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMEI() {
        return getOriginIMEI();
    }

    public static String getOaid() {
        return SPHelperTemp.getInstance().getString(KEY_OAID, "");
    }

    /**
     * Carrier of the SIM: "0" China Mobile, "1" China Unicom, "3" China Telecom, "" otherwise.
     */
    public static String getSimType() {
        TelephonyManager tm = (TelephonyManager) APP.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return "";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "0";
            case "46001":
            case "46006":
            case "46009":
                return "1";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "";
        }
    }

    /**
     * -1 without a network, 3 on Wi-Fi or Ethernet, 1/2/4/5 on a 2G/3G/4G/5G mobile network, 0 for
     * other connections.
     */
    @SuppressWarnings("deprecation")
    public static int getNetAndApnType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return 3;
        }
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 2;
        }
    }

    public static String getApkPackageName() {
        return APP.getPackageName();
    }

    /**
     * The parameters every request carries: user, install id (p1), channel (p2), inner version
     * (p3), platform (p4), model (p16), network (p21), Android version (p22), SDK level (p26) and
     * the OAID when known. Returns a new map each time.
     */
    public static Map<String, String> getBaseParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("usr", Account.getInstance().getUserName());
        params.putAll(getDeviceParams());
        params.put("p21", String.valueOf(getNetAndApnType(context)));
        return params;
    }

    private static synchronized Map<String, String> getDeviceParams() {
        if (sDeviceParams == null) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("p1", Device.getDeviceKey());
            params.put("p2", Device.CHANNEL_ID);
            params.put("p3", Device.APP_UPDATE_VERSION);
            params.put("p4", Device.P4);
            params.put("p16", mModelNumber);
            params.put("p22", mAndroidVersion);
            params.put("p26", String.valueOf(Build.VERSION.SDK_INT));
            String oaid = getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                params.put("oaid", oaid);
            }
            sDeviceParams = params;
        }
        return sDeviceParams;
    }

    /**
     * Rebuilds the device part of the common parameters on next use, after the channel, version or
     * OAID changed.
     */
    public static synchronized void resetURL() {
        sDeviceParams = null;
    }

    /**
     * Sends the promotion lookup again now that the device ids can be read. A non-empty OAID is
     * kept first so the request carries it.
     */
    public static void requestTouFangInfo(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            SPHelperTemp.getInstance().setString(KEY_OAID, oaid);
            resetURL();
        }
        if (StoryTouFangManager.isToufangChannel()) {
            StoryTouFangManager.getInstance().requestOpenBook();
        }
    }
}
