/*
 * Derives a network label ("WIFI", "2G" to "5G", or "NULL") from the connectivity and telephony
 * services and checks it against a configured policy; it also offers two helpers for following
 * HTTP redirects. networkType first checks the network-state permission through a reflective
 * ContextCompat call, then asks whether an active network is usable, then whether it is Wi-Fi, and
 * only then maps the mobile radio type. checkPolicy turns the label into a NetworkType flag and
 * compares it with a threshold chosen by the policy.
 */
package com.torbedor.diagnosis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 获取网络类型工具类
 */
public class NetworkUtils {

    private static final int HTTP_307 = 307;


    /**
     * Assumes the permission is granted when androidx ContextCompat cannot be loaded or its call
     * throws; only a result other than 0 (PackageManager.PERMISSION_GRANTED) gives false.
     */
    public static boolean checkHasPermission(Context context, String permission) {
        boolean granted = true;
        Class compatClass = null;

        try {
            compatClass = Class.forName("androidx.core.content.ContextCompat");
        } catch (Exception e) {
        }

        if (compatClass == null) {
            try {
                compatClass = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception e) {
            }
        }

        if (compatClass == null) {
            return granted;
        } else {
            try {
                // Invoked with a null receiver because checkSelfPermission is static; the
                // reflective lookup means this class needs no compile-time androidx reference.
                Method checkMethod = compatClass.getMethod("checkSelfPermission", Context.class, String.class);
                Integer result = (Integer) checkMethod.invoke((Object) null, context, permission);
                if (result.intValue() != 0) {
                    granted = false;
                    String hint = "You can fix this by adding the following to your AndroidManifest.xml file:\n<uses-permission android:name=\"" + permission + "\" />";
                }
            } catch (Exception e) {
                Log.e("DiagnosisLog", e.toString());
            }

            return granted;
        }
    }

    /**
     * 网络策略判断
     *
     * @param networkType 网络状态
     * @param policy      网络策略
     */
    public static boolean checkPolicy(String networkType, int policy) {
        // The label becomes a flag whose numeric order decides what passes: 2G=1, 3G=2, 4G=4,
        // 5G=8, WIFI=16, and "NULL" or an unknown label=255. For example, NETWORK_TYPE_CONFIG_4G
        // with "3G" compares 2 >= 4 and fails, while "5G" gives 8 >= 4 and passes. The Wi-Fi
        // policy passes only "WIFI" or an unrecognised label.
        boolean checkResult = false;
        switch (policy) {
            case NetworkType.NETWORK_TYPE_CONFIG_2G:
                if (toNetworkType(networkType) >= NetworkType.TYPE_2G) {
                    checkResult = true;
                }
                break;
            case NetworkType.NETWORK_TYPE_CONFIG_3G:
                if (toNetworkType(networkType) >= NetworkType.TYPE_3G) {
                    checkResult = true;
                }
                break;
            case NetworkType.NETWORK_TYPE_CONFIG_4G:
                if (toNetworkType(networkType) >= NetworkType.TYPE_4G) {
                    checkResult = true;
                }
                break;
            case NetworkType.NETWORK_TYPE_CONFIG_5G:
                if (toNetworkType(networkType) >= NetworkType.TYPE_5G) {
                    checkResult = true;
                }
                break;
            case NetworkType.NETWORK_TYPE_CONFIG_WIFI:
                if (toNetworkType(networkType) >= NetworkType.TYPE_WIFI) {
                    checkResult = true;
                }
                break;
            // Policy 0 and any policy value not listed above allow every network.
            case NetworkType.NETWORK_TYPE_CONFIG_ALL:
            default:
                checkResult = true;
		        break;
        }

        return checkResult;
    }

    /**
     * 获取 重定向 后的 URL
     *
     * @param connection 请求 定向的 HttpUrlConnection
     * @param url        请求 地址
     * @return 重定向后的 URL
     */
    public static String getLocation(HttpURLConnection connection, String url) throws MalformedURLException {
        // A null connection or an empty url gives null before any header is read, as does a
        // response with no Location header under either spelling.
        if (connection == null || TextUtils.isEmpty(url)) {
            return null;
        }

        String location = connection.getHeaderField("Location");
        if (TextUtils.isEmpty(location)) {
            location = connection.getHeaderField("location");
        }

        if (TextUtils.isEmpty(location)) {
            return null;
        }

        if (!(location.startsWith("http://") || location
                .startsWith("https://"))) {
            //相对路径，拼接到请求地址的协议、域名和端口之后
            URL genUrl = new URL(url);
            location = genUrl.getProtocol() + "://" + genUrl.getHost()
                    + (genUrl.getPort() != -1 ? ":" + genUrl.getPort() : "") + location;
        }

        return location;

    }

    /**
     * 当前是否存在可用的网络
     *
     * @param context 上下文
     */
    @SuppressLint({"WrongConstant"})
    public static boolean isNetworkAvailable(Context context) {
        // Without the network-state permission it reports no network, and any exception during the
        // lookup also gives false.
        if (!checkHasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return false;
        } else {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                return isNetworkAvailable(cm);
            } catch (Exception e) {
                Log.e("DiagnosisLog", e.getMessage());
                return false;
            }
        }
    }

    /**
     * 检查网络是否可用
     *
     * @param capabilities 网络
     * @return 结果
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public static boolean isNetworkValid(NetworkCapabilities capabilities) {
        // A null argument gives false rather than throwing.
        return capabilities != null && (capabilities.hasTransport(1)
                || capabilities.hasTransport(0)
                || capabilities.hasTransport(3)
                || capabilities.hasTransport(7)
                || capabilities.hasTransport(4)
                || capabilities.hasCapability(16));
    }

    /**
     * 当前是否为 WIFI 网络
     *
     * @param cm 网络服务
     */
    private static boolean isWiFiNetwork(ConnectivityManager cm) {
        // API 23 and above reads the active network's transports; older versions ask for network
        // info of type 1 and accept connecting as well as connected.
        if (Build.VERSION.SDK_INT >= 23) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                return nc != null && nc.hasTransport(1);
            } else {
                return false;
            }
        } else {
            NetworkInfo wifiInfo = cm.getNetworkInfo(1);
            return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        }
    }

    /**
     * 根据移动网络制式返回 2G/3G/4G/5G，无法识别时返回 NULL
     */
    @SuppressLint("MissingPermission")
    private static String mobileNetworkType(Context context, TelephonyManager telephonyManager, ConnectivityManager cm) {
        // It stays unknown if no manager is given or the query throws.
        int telephonyManagerNetWorkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        // On API 30+ the radio type comes from getDataNetworkType only when READ_PHONE_STATE or
        // carrier privileges are present. Otherwise getNetworkType is used, and the type stays
        // unknown if it throws.
        if (telephonyManager != null) {
            if (Build.VERSION.SDK_INT >= 30
                    && (
                    checkHasPermission(context, "android.permission.READ_PHONE_STATE")
                            || telephonyManager.hasCarrierPrivileges())) {
                telephonyManagerNetWorkType = telephonyManager.getDataNetworkType();
            } else {
                try {
                    telephonyManagerNetWorkType = telephonyManager.getNetworkType();
                } catch (Exception e) {
                    Log.e("DiagnosisLog", e.getMessage());
                }
            }
        }
        // An unknown type on API 30+ ends as "NULL" at once. Below 30 the active connection's
        // subtype is tried instead and goes through the switch below, where unmatched values also
        // give "NULL".
        if (telephonyManagerNetWorkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            if (Build.VERSION.SDK_INT >= 30) {
                return "NULL";
            } else if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    telephonyManagerNetWorkType = networkInfo.getSubtype();
                }
            }
        }
        switch (telephonyManagerNetWorkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:      //  GPRS
            case TelephonyManager.NETWORK_TYPE_EDGE:      //  EDGE
            case TelephonyManager.NETWORK_TYPE_CDMA:      //  CDMA
            case 7:                                       //  1xRTT
            case 11:                                      //  IDEN
                return "2G";

            case TelephonyManager.NETWORK_TYPE_UMTS:      //  UMTS
            case 5:                                       //  EVDO rev. 0
            case 6:                                       //  EVDO rev. A
            case 8:                                       //  HSDPA
            case 9:                                       //  HSUPA
            case 10:                                      //  HSPA
            case 12:                                      //  EVDO rev. B
            case 14:                                      //  EHRPD
            case 15:                                      //  HSPA+
                return "3G";

            case 13: // LTE
            case 18: // IWLAN
            case 19: // LTE_CA 载波聚合
                return "4G";

            case 20: // 5G
                return "5G";
            default:
                return "NULL";
        }
    }

    /**
     * 获取当前网络状态
     *
     * @param context 上下文
     */
    public static String networkType(Context context) {
        // Availability is checked before Wi-Fi so that a dropped connection is not labelled
        // "WIFI", and the mobile lookup runs only when neither check returned. A null
        // ConnectivityManager skips both checks and goes straight to the mobile lookup.
        try {
            if (!checkHasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                return "NULL";
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (!isNetworkAvailable(cm)) {
                    return "NULL";
                }

                if (isWiFiNetwork(cm)) {
                    return "WIFI";
                }
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return mobileNetworkType(context, telephonyManager, cm);
        } catch (Exception e) {
            Log.e("DiagnosisLog", e.getMessage());
        }

        // Reached only after an exception, so every failure is reported as "NULL" rather than
        // thrown.
        return "NULL";
    }

    /**
     * Convert networkType to networkTypeFlag.
     *
     * @param netType 网络状态
     * @return flag
     */
    private static int toNetworkType(String netType) {
        // "NULL" and any unrecognised string share TYPE_ALL, the largest flag, so checkPolicy
        // treats an unknown network as meeting every threshold.
        if ("NULL".equals(netType)) {
            return NetworkType.TYPE_ALL;
        } else if ("WIFI".equals(netType)) {
            return NetworkType.TYPE_WIFI;
        } else if ("2G".equals(netType)) {
            return NetworkType.TYPE_2G;
        } else if ("3G".equals(netType)) {
            return NetworkType.TYPE_3G;
        } else if ("4G".equals(netType)) {
            return NetworkType.TYPE_4G;
        } else if ("5G".equals(netType)) {
            return NetworkType.TYPE_5G;
        } else {
            return NetworkType.TYPE_ALL;
        }
    }



    /**
     * 检查网络是否可用
     */
    private static boolean isNetworkAvailable(ConnectivityManager cm) {
        // Unavailable when cm is null, no network is active, or its capabilities are missing;
        // below API 23 the network must be connected, not just connecting.
        boolean result = false;
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                    if (nc != null) {
                        result = isNetworkValid(nc);
                    }
                }
            } else {
                NetworkInfo info = cm.getActiveNetworkInfo();
                result = info != null && info.isConnected();
            }
        }
        return result;
    }

    /**
     * 当前状态码是否为重定向
     *
     * @return true for redirects else return false.
     */
    public static boolean needRedirects(int respCode) {

        // Only 301, 302 and 307 count; any other status, including other 3xx codes, gives false.
        return respCode == HttpURLConnection.HTTP_MOVED_PERM
                || respCode == HttpURLConnection.HTTP_MOVED_TEMP
                || respCode == HTTP_307;

    }
}
