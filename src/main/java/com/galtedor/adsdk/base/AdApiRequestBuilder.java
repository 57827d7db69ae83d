/*
 * Builds the JSON bodies the SDK sends to its ad server and keeps the server addresses they go to.
 * Static helpers each build one section (device, app, network, position, encrypted identifiers),
 * and the build…Request methods join them into one string body; requestAds posts one such body and
 * returns the slot list from the answer. Some addresses are static fields shared by every caller,
 * and the rest are fields of the shared instance from getInstance. switchSandbox and setCustomHost
 * rewrite them in place, so every later getter and request sees the change. Most builders catch
 * their own exceptions and return whatever they had built up to that point.
 */
package com.galtedor.adsdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.comm.AppUtil;

import app.permissions.AdSlotUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builder for ad API request URLs and JSON request bodies.
 */
public class AdApiRequestBuilder {
    public static final String TAG = GaltedorSDK.TAG_PREFIX + "AdApi";
    /**
     * Host that switchSandbox swaps in wherever sspHost appears.
     */
    private final String sandboxHost = "https://sandbox.adserver.example";
    private String sdkUrl;
    private String getApiUrl;
    private String reportUrl;
    /**
     * These URLs are static, so a switch changes them for every caller; setCustomHost leaves them
     * as they are.
     */
    private static String appInfoUrl = "https://ssp.adserver.example/sdk/appinfo";
    public static String sensorBatteryUrl = "https://ssp.adserver.example/deal/sensorbattery";
    private static final String crashHost = "https://crash.adserver.example";
    /**
     * setCustomHost rebuilds this from crashHost or the custom host; switchSandbox never changes
     * it.
     */
    public static String crashUrl = crashHost + "/upload/crash";
    public static String debugUrl = "https://ssp.adserver.example/sdk/debug";
    public static String antiCheatUrl = "https://ssp.adserver.example/sdk/anticheatv4";
    private String debugExpUrl;
    private String internalReportUrl;
    private final String sspHost = "https://ssp.adserver.example";
    /**
     * Current host prefix of the instance URLs. setCustomHost searches for this value, so it has
     * to match the prefix those URLs really carry.
     */
    private String host = sspHost;
    /**
     * Filled by getBootId; stays null until a read succeeds.
     */
    private static String bootId;
    /**
     * Empty means no time has been found yet, so the next getDataChangeTime call runs stat again.
     */
    private static String dataChangeTime = "";
    /**
     * Created eagerly, so getInstance never returns null. The public constructor can still make
     * other builders, each with its own instance URLs.
     */
    private static AdApiRequestBuilder instance = new AdApiRequestBuilder();

    /**
     * Instance URLs always start on sspHost here, but the static URLs keep whatever an earlier
     * switch set.
     */
    public AdApiRequestBuilder() {
        sdkUrl = host + "/sdk/v3.4";
        getApiUrl = host + "/sdk/getapiv3.3";
        internalReportUrl = host + "/sdk/internalsdkreport";
        debugExpUrl = host + "/sdk/debugexp";
        reportUrl = host + "/report/reqv3.3";
    }

    public static AdApiRequestBuilder getInstance() {
        return instance;
    }

    /**
     * Returns the change time of /data/data as reported by stat, in seconds with the fraction appended; cached once found.
     */
    public static String getDataChangeTime() {
        if (!TextUtils.isEmpty(dataChangeTime)) {
            return dataChangeTime;
        } else {
            Process process = null;
            try {
                String command = "stat /data/data";
                String line;
                // Runs the shell stat command and reads its text output line by line.
                process = Runtime.getRuntime().exec(command);
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    // Every line containing Change: is parsed, and a later match overwrites an
                    // earlier result.
                    if (line.contains("Change:")) {
                        try{
                            line = line.replace("Change:", "");
                            if (line.length() == 0) {
                                continue;
                            }
                            // Cuts the zone offset off at '+' and drops it, so the parse below
                            // reads the time in the device's default time zone.
                            String[] time = line.split("\\+");
                            if (time.length == 0) {
                                continue;
                            }
                            String ts = time[0];
                            // Splits whole seconds from the fractional part at the dot.
                            String[] tm = ts.split("\\.");
                            if (tm.length == 0) {
                                continue;
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Calendar c = Calendar.getInstance();
                            c.setTime(sdf.parse(tm[0]));
                            long seconds = c.getTimeInMillis() / 1000;
                            // Epoch seconds, then a dot, then the fraction with spaces removed;
                            // spaces are removed because the fraction keeps the space that stood
                            // before '+'. Example: a time that parses to 1700000000 s with
                            // fraction "123456789 " gives "1700000000.123456789".
                            dataChangeTime = String.valueOf(seconds) + "." + tm[1].replace(" ", "");
                        }catch (ParseException e){
                            e.printStackTrace();
                        }
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    // Destroying the process in finally ends it on both the success and the
                    // failure path.
                    process.destroy();
                }
            }
            // Returns "" when no Change line could be parsed.
            return dataChangeTime;
        }
    }

    /**
     * Height half of the fixed size table, read together with getAdWidth: type 1 gives 640x100, 2
     * gives 600x500, 3 gives 640x960, 4 gives 640x360 and 5 gives 1280x720.
     */
    private static int getAdHeight(int adType) {
        int adHeight = 0;
        if (adType == 0) {
            adHeight = 0;
        } else if (adType == 1) {
            adHeight = 100;
        } else if (adType == 2) {
            adHeight = 500;
        } else if (adType == 3) {
            adHeight = 960;
        } else if (adType == 4) {
            adHeight = 360;
        } else if (adType == 5) {
            adHeight = 720;
        }
        return adHeight;
    }

    /**
     * Basic device section, used by buildBaseRequest. Unlike buildFullDeviceJson, it never adds
     * boot_mark or update_mark. If a getter throws, filling stops and the keys after it are
     * missing.
     */
    public static JSONObject buildDeviceJson(Context context) {
        JSONObject deviceObj = new JSONObject();
        try {
            String os = "android";
            deviceObj.put("os", os);
            String os_version = AppUtil.getOsVersion();
            deviceObj.put("os_version", os_version);
            String model = AppUtil.getModel();
            deviceObj.put("model", model);
            String manufacturer = AppUtil.getManufacturer();
            deviceObj.put("manufacturer", manufacturer);
            // Device type is always sent as 1.
            int deviceType = 1;
            deviceObj.put("device_type", deviceType);
            int screenWidth = AppUtil.getScreenWidth(context);
            deviceObj.put("screen_width", screenWidth);
            int screenHeight = AppUtil.getScreenHeight(context);
            deviceObj.put("screen_height", screenHeight);
            int screenDpi = AppUtil.getDpi(context);
            deviceObj.put("dpi", screenDpi);
            String appstore_version = AppUtil.getAppStoreVersion(context);
            deviceObj.put("appstore_version", appstore_version);
            // Sends the installed version of the com.huawei.hwid package.
            String hms_version = AppUtil.getPackageVersion(context, "com.huawei.hwid");
            deviceObj.put("hms_version", hms_version);
            deviceObj.put("oaid_source", oaid.OaidHelper.getInstance().getOaidSource());
            deviceObj.put("sd_free_space", String.valueOf(AppUtil.getSdFreeSpace()));
            deviceObj.put("miui_version", AppUtil.getMiuiVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceObj;
    }

    /**
     * Width half of the table. Type 0 and any type outside 1 to 5 give 0, so the position then
     * carries a 0x0 size.
     */
    private static int getAdWidth(int adType) {
        int adWidth = 0;
        if (adType == 0) {
            adWidth = 0;
        } else if (adType == 1) {
            adWidth = 640;
        } else if (adType == 2) {
            adWidth = 600;
        } else if (adType == 3) {
            adWidth = 640;
        } else if (adType == 4) {
            adWidth = 640;
        } else if (adType == 5) {
            adWidth = 1280;
        }
        return adWidth;
    }

    /**
     * posId goes as a number when it is a decimal integer string, as it is otherwise (a position
     * name); a null posId leaves the id out.
     */
    public static JSONObject buildPosJson(String posId, int adType, int adCount, String query) {
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty posId passes isDigitsOnly but makes Long.valueOf throw, as does a digit
            // string beyond the long range. The catch then returns only width, height and
            // ad_count.
            jsonObject.put("width", getAdWidth(adType));
            jsonObject.put("height", getAdHeight(adType));
            jsonObject.put("ad_count", adCount);
            // A position name that is not a number goes as it is.
            jsonObject.put("id", TextUtils.isDigitsOnly(posId) ? (Object) Long.valueOf(posId) : posId);
            // Every caller in this class except buildFullRequest passes "", which leaves query
            // out.
            if (!TextUtils.isEmpty(query)) {
                jsonObject.put("query", query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Encrypted OAID plus the Harmony flags, used as the did field of buildBaseRequest. It returns
     * null when encryption fails, and org.json's put with a null value drops the key, so that body
     * then has no did.
     */
    public static String buildEncryptedOaid(Context context) {
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("oaid", com.galtedor.adsdk.comm.DeviceIdManager.getInstance(context).getOaid());
            deviceObj.put("harmony_os", AppUtil.isHarmonyOs());
            deviceObj.put("harmony_os_version", AppUtil.getHarmonyOsVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return com.galtedor.adsdk.comm.CryptoUtil.encrypt(deviceObj.toString(), "ENCRYPTION_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exceptions here are swallowed without logging, so a failing getter leaves the keys after it
     * missing.
     */
    public static JSONObject buildAppJson(Context context, String appId) {
        JSONObject appObj = new JSONObject();
        try {
            appObj.put("app_id", appId);
            String bundleName = AppUtil.getAppName(context);
            appObj.put("app_bundle_name", bundleName);
            String bundleId = AppUtil.getPackageName(context);
            appObj.put("app_bundle_id", bundleId);
            String appVersion = AppUtil.getAppVersion(context);
            appObj.put("app_version", appVersion);
        } catch (Exception e) {
        }
        return appObj;
    }

    /**
     * Same payload as buildEncryptedDeviceIds, but URL-encoded as UTF-8, and "" instead of null
     * when encryption fails.
     */
    public static String buildEncodedDeviceIds(Context context) {
        JSONObject deviceObj = new JSONObject();
        try {
            // Each identifier call fetches DeviceIdManager.getInstance(context) again.
            deviceObj.put("imei", com.galtedor.adsdk.comm.DeviceIdManager.getInstance(context).getImei());
            deviceObj.put("android_id", com.galtedor.adsdk.comm.DeviceIdManager.getInstance(context).getAndroidId());
            deviceObj.put("oaid", com.galtedor.adsdk.comm.DeviceIdManager.getInstance(context).getOaid());
            deviceObj.put("harmony_os", AppUtil.isHarmonyOs());
            deviceObj.put("harmony_os_version", AppUtil.getHarmonyOsVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return URLEncoder.encode(com.galtedor.adsdk.comm.CryptoUtil.encrypt(deviceObj.toString(), "ENCRYPTION_KEY"), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encrypted IMEI, Android ID and OAID plus the Harmony flags. This is the did field of
     * buildAdRequest, buildExtRequest and buildFullRequest; a null result drops that key.
     */
    public static String buildEncryptedDeviceIds(Context context) {
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("imei", com.galtedor.adsdk.comm.DeviceIdManager.getInstance(context).getImei());
            deviceObj.put("android_id", com.galtedor.adsdk.comm.DeviceIdManager.getInstance(context).getAndroidId());
            deviceObj.put("oaid", com.galtedor.adsdk.comm.DeviceIdManager.getInstance(context).getOaid());
            deviceObj.put("harmony_os", AppUtil.isHarmonyOs());
            deviceObj.put("harmony_os_version", AppUtil.getHarmonyOsVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return com.galtedor.adsdk.comm.CryptoUtil.encrypt(deviceObj.toString(), "ENCRYPTION_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Constant api_version; only buildExtRequest and buildFullRequest send it.
     */
    private String getApiVersion() {
        return "1.0";
    }

    /**
     * Device section for the ad requests; it adds the boot and update marks to the basic fields.
     */
    public static JSONObject buildFullDeviceJson(Context context) {
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("os", "android");
            deviceObj.put("os_version", AppUtil.getOsVersion());
            deviceObj.put("model", AppUtil.getModel());
            deviceObj.put("manufacturer", AppUtil.getManufacturer());
            deviceObj.put("device_type", 1);
            deviceObj.put("screen_width", AppUtil.getScreenWidth(context));
            deviceObj.put("screen_height", AppUtil.getScreenHeight(context));
            deviceObj.put("dpi", AppUtil.getDpi(context));
            deviceObj.put("appstore_version", AppUtil.getAppStoreVersion(context));
            deviceObj.put("hms_version", AppUtil.getPackageVersion(context, "com.huawei.hwid"));
            // Marks go in only when DeviceIdManager allows it. A null boot id drops boot_mark, and
            // an unreadable change time sends update_mark as "".
            if (com.galtedor.adsdk.comm.DeviceIdManager.getInstance(context).shouldReportMarks()) {
                deviceObj.put("boot_mark", getBootId());
                deviceObj.put("update_mark", getDataChangeTime());
            }
            deviceObj.put("oaid_source", oaid.OaidHelper.getInstance().getOaidSource());
            deviceObj.put("sd_free_space", String.valueOf(AppUtil.getSdFreeSpace()));
            deviceObj.put("miui_version", AppUtil.getMiuiVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceObj;
    }

    public static String getAppInfoUrl() {
        return appInfoUrl;
    }

    /**
     * Reads the first line of the kernel's boot_id, which is new on each boot. The value is cached
     * once it is non-empty, and a failed read returns null and is retried on the next call.
     */
    public static String getBootId() {
        if (!TextUtils.isEmpty(bootId)) {
            return bootId;
        } else {
            try {
                RandomAccessFile random_file = new RandomAccessFile("/proc/sys/kernel/random/boot_id", "r");
                bootId = random_file.readLine();
                random_file.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return bootId;
        }
    }

    public static String getLbs(Context context) {
        String loactionInfo = com.galtedor.adsdk.comm.DeviceIdManager.getInstance(context).getLocationInfo();
        return loactionInfo;
    }

    /**
     * Adds key/value pairs from AdSlotUtil.getVersions only when AppUtil.isExtVersionEnabled
     * returns true. Any Throwable there leaves the object empty, but it is still encrypted, so the
     * result is then the encoded ciphertext of an empty object. "" comes back only when encryption
     * or encoding fails or gives an empty string.
     */
    private String buildExtVersions() {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                if (AppUtil.isExtVersionEnabled()) {
                    HashMap<String, String> map = AdSlotUtil.getVersions();
                    if (map != null && map.size() > 0) {
                        for (Map.Entry entry : map.entrySet()) {
                            jsonObject.put((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            String ep = URLEncoder.encode(com.galtedor.adsdk.comm.CryptoUtil.encrypt(jsonObject.toString(), "ENCRYPTION_KEY"), "utf-8");
            if (!TextUtils.isEmpty(ep)) {
                return ep;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static JSONObject buildNetworkJson(Context context) {
        JSONObject networkObj = new JSONObject();
        try {
            int connection_type = AppUtil.getConnectType(context);
            networkObj.put("connect_type", connection_type);
            String carrier = AppUtil.getCarrier(context);
            networkObj.put("carrier", carrier);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkObj;
    }

    public String getDebugExpUrl() {
        return debugExpUrl;
    }

    public String getInternalReportUrl() {
        return internalReportUrl;
    }

    public String getDebugUrl() {
        return debugUrl;
    }

    /**
     * True only while host equals sspHost exactly. After switchSandbox(1), or setCustomHost with
     * another host, it returns false.
     */
    public boolean isProductionHost() {
        try {
            if (host.equals(sspHost)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public String getApiUrl() {
        return getApiUrl;
    }

    /**
     * Lightest body: it has no pos, api_version or lbs, uses the basic device section, and its did
     * carries only the encrypted OAID.
     */
    public String buildBaseRequest(Context context, String appId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdk_version", GaltedorSDK.getSdkVersion());
            jsonObject.put("media", buildAppJson(context, appId));
            jsonObject.put("device", buildDeviceJson(context));
            jsonObject.put("did", buildEncryptedOaid(context));
            jsonObject.put("network", buildNetworkJson(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Body that requestAds posts: position, full device section, encrypted identifiers, location
     * and ext_versions, but no api_version.
     */
    public String buildAdRequest(Context context, String appId, String posId, int adType, int adCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdk_version", GaltedorSDK.getSdkVersion());
            jsonObject.put("pos", buildPosJson(posId, adType, adCount, ""));
            jsonObject.put("media", buildAppJson(context, appId));
            jsonObject.put("device", buildFullDeviceJson(context));
            jsonObject.put("did", buildEncryptedDeviceIds(context));
            jsonObject.put("network", buildNetworkJson(context));
            jsonObject.put("lbs", getLbs(context));
            jsonObject.put("ext_versions", buildExtVersions());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Like buildAdRequest but without ext_versions, and with api_version plus an extsdk block
     * holding the request id, platform ids, a code and a response count. Exceptions are swallowed
     * silently, and null string arguments drop their keys.
     */
    public String buildExtRequest(Context context, String reqId, String appId, String posId, int adType, int adCount,
                                  String pAppId, String pPosId,
                                  int code, int respNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_version", getApiVersion());
            jsonObject.put("sdk_version", GaltedorSDK.getSdkVersion());
            jsonObject.put("pos", buildPosJson(posId, adType, adCount, ""));
            jsonObject.put("media", buildAppJson(context, appId));
            jsonObject.put("device", buildFullDeviceJson(context));
            jsonObject.put("did", buildEncryptedDeviceIds(context));
            jsonObject.put("network", buildNetworkJson(context));
            jsonObject.put("lbs", getLbs(context));
            JSONObject extsdk = new JSONObject();
            extsdk.put("reqid", reqId);
            extsdk.put("p_app_id", pAppId);
            extsdk.put("p_pos_id", pPosId);
            extsdk.put("code", code);
            extsdk.put("resp_num", respNum);
            jsonObject.put("extsdk", extsdk);
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    public String buildRequest(Context context, String appId, String posId, String pAppId, String pPosId, int adType, int adCount) {
        // Same body as buildFullRequest with no query.
        return buildFullRequest(context, appId, posId, pAppId, pPosId, adType, adCount, "");
    }

    /**
     * Adds the platform app and position ids, and an encrypted sdkalp value when SdkAlpManager has
     * one.
     */
    public String buildFullRequest(Context context, String appId, String posId, String pAppId, String pPosId, int adType, int adCount, String query) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_version", getApiVersion());
            jsonObject.put("sdk_version", GaltedorSDK.getSdkVersion());
            jsonObject.put("pos", buildPosJson(posId, adType, adCount, query));
            jsonObject.put("media", buildAppJson(context, appId));
            jsonObject.put("device", buildFullDeviceJson(context));
            jsonObject.put("did", buildEncryptedDeviceIds(context));
            jsonObject.put("network", buildNetworkJson(context));
            jsonObject.put("platform_app_id", pAppId);
            jsonObject.put("platform_pos_id", pPosId);
            jsonObject.put("lbs", getLbs(context));
            String sdkalp = com.galtedor.adsdk.comm.SdkAlpManager.getInstance().getAlp();
            if (!TextUtils.isEmpty(sdkalp)) {
                // If encryption throws, the catch is reached after every other key is already in,
                // so the body lacks only sdkalp.
                jsonObject.put("sdkalp", com.galtedor.adsdk.comm.CryptoUtil.encrypt(sdkalp, "ENCRYPTION_KEY"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getSdkUrl() {
        return this.sdkUrl;
    }

    public String getReportUrl() {
        return this.reportUrl;
    }

    /**
     * Any on_off other than 1 switches back to production. Each step is a plain string replace, so
     * repeating a call changes nothing more. Static URLs move for every caller, instance URLs only
     * for this builder, and crashUrl stays as it is. After setCustomHost, host no longer contains
     * sspHost, so turning the sandbox on leaves host and the instance URLs alone while the static
     * URLs still move.
     */
    public void switchSandbox(int on_off) {
        try {
            if (on_off == 1) {
                Logger.d(TAG, "replace url open");
                // host is swapped too, so isProductionHost and setCustomHost see the prefix the
                // URLs now carry.
                host = host.replace(sspHost, sandboxHost);
                sdkUrl = sdkUrl.replace(sspHost, sandboxHost);
                getApiUrl = getApiUrl.replace(sspHost, sandboxHost);
                reportUrl = reportUrl.replace(sspHost, sandboxHost);
                appInfoUrl = appInfoUrl.replace(sspHost, sandboxHost);
                sensorBatteryUrl = sensorBatteryUrl.replace(sspHost, sandboxHost);
                debugUrl = debugUrl.replace(sspHost, sandboxHost);
                antiCheatUrl = antiCheatUrl.replace(sspHost, sandboxHost);
                internalReportUrl = internalReportUrl.replace(sspHost, sandboxHost);
                debugExpUrl = debugExpUrl.replace(sspHost, sandboxHost);
            } else {
                Logger.d(TAG, "replace url close");
                host = host.replace(sandboxHost, sspHost);
                sdkUrl = sdkUrl.replace(sandboxHost, sspHost);
                getApiUrl = getApiUrl.replace(sandboxHost, sspHost);
                reportUrl = reportUrl.replace(sandboxHost, sspHost);
                appInfoUrl = appInfoUrl.replace(sandboxHost, sspHost);
                sensorBatteryUrl = sensorBatteryUrl.replace(sandboxHost, sspHost);
                debugUrl = debugUrl.replace(sandboxHost, sspHost);
                antiCheatUrl = antiCheatUrl.replace(sandboxHost, sspHost);
                internalReportUrl = internalReportUrl.replace(sandboxHost, sspHost);
                debugExpUrl = debugExpUrl.replace(sandboxHost, sspHost);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Points the SDK's server addresses at the app's custom host (the debug environment screen's
     * setting, see URL.setHost), or back to the ad server for "".
     */
    public void setCustomHost(String customHost) {
        // Replaces the current host prefix in the five instance URLs; the static URLs are left as
        // they are. host is assigned last because every replace searches for the old value.
        // Example: starting on sspHost, a custom host turns sdkUrl into that host plus /sdk/v3.4,
        // and a later call with "" turns it back.
        String target = TextUtils.isEmpty(customHost) ? sspHost : customHost;
        sdkUrl = sdkUrl.replace(host, target);
        getApiUrl = getApiUrl.replace(host, target);
        reportUrl = reportUrl.replace(host, target);
        internalReportUrl = internalReportUrl.replace(host, target);
        debugExpUrl = debugExpUrl.replace(host, target);
        // crashUrl is rebuilt from scratch rather than replaced, from crashHost when customHost is
        // empty.
        crashUrl = (TextUtils.isEmpty(customHost) ? crashHost : customHost) + "/upload/crash";
        host = target;
    }

    /**
     * Asks the ad server (getApiUrl) which network slots fill a position: the answer's "ads" (under
     * "body" when the server wraps it), empty when the request fails. Blocks: call it off the main
     * thread.
     */
    public JSONArray requestAds(Context context, String posId, int adType) {
        // Always asks for one ad, using the app id held by GaltedorSDK.
        String body = buildAdRequest(context, GaltedorSDK.getInstance().getAppId(), posId, adType, 1);
        HttpURLConnection connection = null;
        try {
            // getApiUrl is read at call time, so any earlier sandbox or custom host switch
            // applies.
            connection = (HttpURLConnection) new java.net.URL(getApiUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect and read each time out after 3000 ms; a timeout lands in the catch and
            // yields an empty array.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // HttpURLConnection throws an IOException here for an error status, which also yields
            // an empty array.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
            JSONObject data = answer.optJSONObject("body");
            // Prefers a "body" object and falls back to the top level. Both {"body":{"ads":[...]}}
            // and {"ads":[...]} give the list, and a missing ads key gives an empty array.
            JSONArray ads = (data == null ? answer : data).optJSONArray("ads");
            return ads == null ? new JSONArray() : ads;
        } catch (Exception e) {
            Logger.error(TAG, "ad request failed: " + getApiUrl, e);
            return new JSONArray();
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on every path.
                connection.disconnect();
            }
        }
    }

    /** Fills config with one slot of a requestAds answer, for the position posId. */
    public static <T extends model.AdConfig> T slotConfig(T config, JSONObject slot, Context context, String posId) {
        // Missing string keys become "" (pos_id falls back to the given posId) and missing numbers
        // become 0. The same config object is returned, so calls can be chained.
        config.setContext(context);
        config.setPosId(slot.optString("pos_id", posId));
        config.setSlotId(slot.optString("slot_id"));
        config.setSourceId(slot.optString("source_id"));
        config.setPlacementId(slot.optString("placement_id"));
        config.setMediaId(slot.optString("media_id"));
        config.setSessionId(slot.optString("session_id"));
        config.setFloorPrice(slot.optInt("floor_price"));
        config.setDefaultPrice(slot.optInt("default_price"));
        config.setBidPrice(slot.optInt("bid_price"));
        config.setPriceType(slot.optInt("price_type"));
        config.setDiscountRate((float) slot.optDouble("discount_rate", 0));
        return config;
    }

    public String getAntiCheatUrl() {
        return antiCheatUrl;
    }

    /**
     * The context argument is not used.
     */
    public String getHost(Context context) {
        return host;
    }
}
