/*
 * Initializes and starts KsAdSDK once. It builds an SdkConfig from the getAppId id, the
 * OnUIShareListener app name and a KsCustomController that decides which device data the SDK may
 * use. The controller allows network state, OAID and installed-package queries. It denies
 * location, MAC address, phone state and storage, and supplies the Android id and OAID from
 * DeviceInfor. The init and start callbacks only log, so init never learns whether startup failed.
 */
package com.torbedor.iReader.business.rewardVideo;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.OnUIShareListener;

import java.util.List;

public class KsAdManagerHolder {
    public static final String TAG = "KSAdManagerHolder";

    /**
     * Reads sp_key_ks_appid. When it is missing or empty, falls back to the constant and saves it,
     * so later calls and the callbacks below see the same id.
     */
    public static String getAppId() {
        String appId = SPHelperTemp.getInstance().getString("sp_key_ks_appid", "");
        LOG.I(TAG, "从sp取出appId:" + appId);
        if (TextUtils.isEmpty(appId)) {
            appId = "KS_APP_ID_PLACEHOLDER";
            if (!TextUtils.isEmpty(appId)) {
                SPHelperTemp.getInstance().setString("sp_key_ks_appid", appId);
                LOG.I(TAG, "存入sp appId:" + appId);
            }
        }
        return appId;
    }

    /**
     * Not volatile. It is set right after start is called, without waiting for either callback.
     */
    private static boolean initialized = false;

    private static String getAppName(Context context) {
        return OnUIShareListener.getAppName(context);
    }

    private static SdkConfig buildSdkConfig(Context context) {
        return new SdkConfig.Builder()
                .appId(getAppId())
                .appName(getAppName(context))
                .showNotification(true) // 是否展示下载提示信息
                .debug(false) // 是否打印调试信息
                .customController(new KsCustomController() {
                    @Override
                    public boolean canReadLocation() {
                        return false;
                    }

                    @Override
                    public boolean canUseMacAddress() {
                        return false;
                    }

                    @Override
                    public boolean canUseNetworkState() {
                        return true;
                    }

                    @Override
                    public boolean canUseOaid() {
                        return true;
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean canReadInstalledPackages() {
                        //控制是否可以获取应用安装相关信息
                        return true;
                    }

                    @Override
                    public boolean canUseStoragePermission() {
                        //控制是否可以使用存储相关功能
                        return false;
                    }

                    // No IMEI is supplied by getImeis or getImei, in line with canUsePhoneState
                    // returning false.
                    @Override
                    public String[] getImeis() {
                        return null;
                    }

                    @Override
                    public String getImei() {
                        //宿主可以通过此自定义获取的imei
                        return "";
                    }

                    @Override
                    public List<String> getInstalledPackages() {
                        return null;
                    }

                    // Returns null, matching canReadLocation returning false.
                    @Override
                    public Location getLocation() {
                        return null;
                    }

                    @Override
                    public String getMacAddress() {
                        return "";
                    }

                    // The Android id and the OAID are fetched from DeviceInfor each time the SDK
                    // asks for them, not cached here.
                    @Override
                    public String getAndroidId() {
                        return DeviceInfor.getAndroidId();
                    }

                    @Override
                    public String getOaid() {
                        return DeviceInfor.getOaid();
                    }
                })
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        // getAppId is called again inside each callback, so it reads storage at
                        // that later moment.
                        LOG.I(TAG, "快手 初始化:成功 " + getAppId());
                    }

                    @Override
                    public void onFail(int i, String s) {
                        LOG.I(TAG, "快手 初始化:失败 " + getAppId() + ",code:" + i + ",msg:" + s);
                    }
                })
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        // Logs both the stored id and KsAdSDK.getAppId, so the configured id can
                        // be compared with the one the SDK reports.
                        LOG.I(TAG, "快手 setStartCallback onSuccess:" + ",getAppId:" + getAppId() + ",KsAdSDK.getAppId;" + KsAdSDK.getAppId());
                    }

                    @Override
                    public void onFail(int i, String s) {
                        LOG.I(TAG, "快手 setStartCallback onFail:" + ",getAppId:" + getAppId() + ",code:" + i + ",msg:" + s);
                    }
                }).build();
    }

    /**
     * KsAdSDK.init gets the built config before KsAdSDK.start is called. There is no exception
     * handling, so a throw from either call leaves initialized false and reaches the caller.
     */
    public static void init(Context context) {
        LOG.I(TAG, "快手 初始化 是否已经初始化:" + initialized);

        if (initialized) {
            return;
        }
        KsAdSDK.init(context, buildSdkConfig(context));
        KsAdSDK.start();

        initialized = true;
    }

}
