/*
 * Initializes GaltedorSDK once with a GaltedorAdConfig. The config carries a one-entry app list
 * with this app's name and package, the id from getAppId, and the OAID from DeviceInfor. A failure
 * is logged and passed to PluginRely.captureException wrapped in a new Exception. The initialized
 * flag is set afterwards in either case.
 */
package com.torbedor.iReader.business.rewardVideo;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.AppData;
import com.galtedor.adsdk.GaltedorAdConfig;
import com.galtedor.adsdk.GaltedorSDK;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.OnUIShareListener;

import java.util.ArrayList;
import java.util.List;

public class FlAdManagerHolder {
    private static final String TAG = "FLAdManagerHolder";

    public static String getAppId() {
        String appId = SPHelperTemp.getInstance().getString("sp_key_fl_appid", "");
        LOG.I(TAG, "从sp取出appId:" + appId);
        if (TextUtils.isEmpty(appId)) {
            appId = "";
            if (!TextUtils.isEmpty(appId)) {
                SPHelperTemp.getInstance().setString("sp_key_fl_appid", appId);
                LOG.I(TAG, "存入sp appId:" + appId);
            }
        }
        return appId;
    }

    /**
     * Volatile. It is set after the try block whether init succeeded or threw, so a failed attempt
     * is never repeated by later calls.
     */
    private static volatile boolean initialized = false;


    private static String getAppName(Context context) {
        return OnUIShareListener.getAppName(context);
    }

    /**
     * Builds the app list from OnUIShareListener's name and package for this context, with SDK
     * debug output turned off.
     */
    private static GaltedorAdConfig buildConfig(Context context) {
        List<AppData> data = new ArrayList<>();
        AppData appData = new AppData();
        appData.setAppName(getAppName(context));
        appData.setPackageName(OnUIShareListener.getPackageName(context));
        data.add(appData);

        GaltedorAdConfig config = new GaltedorAdConfig();
        config.setAppId(getAppId());
        config.setDebug(false);
        config.setAppList(data);
        config.setOaid(DeviceInfor.getOaid());

        return config;
    }

    /**
     * The Application also serves as the Context that buildConfig reads the name and package from.
     */
    public static void init(Application application) {
        LOG.I(TAG, "枫岚 初始化 是否已经初始化:" + initialized);

        if (initialized) {
            return;
        }

        try {
            GaltedorSDK.getInstance().init(application, buildConfig(application));
            LOG.I(TAG, "枫岚 初始化:成功");
        } catch (Throwable e) {
            LOG.e(e);
            PluginRely.captureException(new Exception("oaid异常-初始化失败-InitRunnable.run", e));
        }

        initialized = true;
    }

}
