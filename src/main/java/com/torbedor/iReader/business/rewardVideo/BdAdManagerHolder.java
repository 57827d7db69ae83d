/*
 * Configures the BDAdConfig-based ad SDK once per process. The app id comes from SPHelperTemp
 * under sp_key_bd_appid, or from a built-in constant when nothing is stored. Reading of device id,
 * location and the app list is switched off before config.init runs. Any Throwable is logged
 * instead of reaching the caller.
 */
package com.torbedor.iReader.business.rewardVideo;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

public class BdAdManagerHolder {
    private static final String TAG = "BDAdManagerHolder";

    /**
     * Reads the stored id. When it is missing or empty, the constant is used and written back, so
     * later calls get it from storage.
     */
    public static String getAppId() {
        String appId = SPHelperTemp.getInstance().getString("sp_key_bd_appid", "");
        LOG.I(TAG, "从sp取出appId:" + appId);
        if (TextUtils.isEmpty(appId)) {
            appId = "BD_APP_ID_PLACEHOLDER";
            if (!TextUtils.isEmpty(appId)) {
                SPHelperTemp.getInstance().setString("sp_key_bd_appid", appId);
                LOG.I(TAG, "存入sp appId:" + appId);
            }
        }
        return appId;
    }

    /**
     * Set only after config.init returns. If a Throwable is thrown, the flag stays false, so the
     * next init call tries again.
     */
    private static boolean initialized = false;

    public static void init(Context context) {
        try {
            LOG.I(TAG, "百度 初始化 是否已经初始化:" + initialized);

            if (initialized) {
                return;
            }

            // The final local is captured by both listener callbacks, so each log line shows the
            // id the config was built with.
            final String appId = getAppId();
            // 设置广告信息
            BDAdConfig config = new BDAdConfig.Builder().setAppsid(appId).setWXAppid("WX_APP_ID_PLACEHOLDER").putExtraParam("pk_change_rc", "false").setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                @Override
                public void success() {
                    LOG.I(TAG, "百度 初始化:成功：" + appId);
                }

                @Override
                public void fail() {
                    LOG.I(TAG, "百度 初始化:失败：" + appId);
                }
            }).build(context);

            // 禁止获取imei、位置及应用列表
            MobadsPermissionSettings.setPermissionReadDeviceID(false);
            MobadsPermissionSettings.setPermissionLocation(false);
            MobadsPermissionSettings.setPermissionAppList(false);

            config.init();

            initialized = true;

        } catch (Throwable e) {
            LOG.e(TAG, e);
        }
    }

}
