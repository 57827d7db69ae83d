/*
 * Starts GDTAdSdk once. It takes the app id stored under sp_key_gdt_appid, or a built-in fallback,
 * and passes on whether the user has accepted the privacy dialog. It denies five device-info
 * fields, then calls initWithoutStart followed by start. The start listener only logs, and the
 * initialized flag is set without waiting for it.
 */
package com.torbedor.iReader.business.rewardVideo;

import android.content.Context;
import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Map;

public class GdtAdManagerHolder {
    public static final String TAG = "GDTAdManagerHolder";

    public static final String GDT_ID_1 = "1109567276";
    public static final String GDT_ID_2 = "1109490413";
    public static final String GDT_ID_3 = "1109490423";
    public static final String GDT_ID_4 = "1109490369";
    public static final String GDT_ID_5 = "1109567254";
    public static final String GDT_ID_6 = "1109567258";
    public static final String GDT_ID_7 = "1109490353";
    public static final String GDT_ID_8 = "1109872166";
    public static final String GDT_ID_9 = "1110752264";

    private static boolean initialized = false;

    public static void init(Context context) {
        // Unlike the getAppId methods of the other holders, the fallback id here is not written
        // back to storage.
        if (!initialized) {
            String appId = SPHelperTemp.getInstance().getString("sp_key_gdt_appid", "");
            if (TextUtils.isEmpty(appId)) {
                appId = "GDT_APP_ID_PLACEHOLDER";
            }
            LOG.I(TAG, "广点通 初始化 appId:" + appId);
            // Consent is read from PrivacyDialogHelper.isNetWarnAccepted at the moment init runs.
            // A later acceptance is not passed on, because init does nothing once initialized is
            // true.
            GlobalSetting.setAgreePrivacyStrategy(PrivacyDialogHelper.isNetWarnAccepted());
            Map<String, Boolean> infoPermissionMap = new HashMap<>();
            infoPermissionMap.put("cell_id", false);
            infoPermissionMap.put("device_id", false);
            infoPermissionMap.put("android_id", false);
            infoPermissionMap.put("mipaddr", false);
            infoPermissionMap.put("wipaddr", false);
            GlobalSetting.setAgreeReadPrivacyInfo(infoPermissionMap);
            // initWithoutStart runs before start. Since initialized is set without waiting for
            // onStartFailed, a failed start is not retried.
            GDTAdSdk.initWithoutStart(context, appId);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    LOG.I(TAG, "广点通 初始化:成功");
                }

                @Override
                public void onStartFailed(Exception e) {
                    LOG.I(TAG, "广点通 初始化:失败");
                }
            });

            initialized = true;


        }
    }

}
