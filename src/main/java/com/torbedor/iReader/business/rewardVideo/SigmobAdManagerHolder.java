/*
 * Initializes WindAds once with a fixed WindAdOptions id and key and a WindCustomController, then
 * starts it. The init and start listeners only log. The controller denies phone state and the app
 * list. Of the device values it returns, only the Android id, taken from DeviceInfor, is non-null.
 */
package com.torbedor.iReader.business.rewardVideo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;

import java.util.List;

public class SigmobAdManagerHolder {
    public static final String TAG = "SigmobAdManagerHolder";

    /**
     * Plain static flag, set right after start is called without waiting for either listener, so a
     * reported failure is not retried.
     */
    private static boolean initialized = false;

    /**
     * There is no exception handling, so a throw from the SDK leaves initialized false and reaches
     * the caller.
     */
    public static void init(Context context) {
        LOG.I(TAG, "Sigmob 初始化 是否已经初始化:" + initialized);

        if (initialized) {
            return;
        }

        // Both init and start are called on this instance from sharedAds.
        WindAds ads = WindAds.sharedAds();
        WindAdOptions options = new WindAdOptions("SIGMOB_APP_ID_PLACEHOLDER", "SIGMOB_APP_KEY_PLACEHOLDER");
        options.setCustomController(new WindCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public Location getLocation() {
                return null;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getDevImei() {
                return null;
            }

            @Override
            public boolean isCanUseOaid() {
                return true;
            }

            @Override
            public String getDevOaid() {
                return null;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }

            @Override
            public String getAndroidId() {
                return DeviceInfor.getAndroidId();
            }

            @Override
            public boolean isCanUseSimOperator() {
                return true;
            }

            @Override
            public String getDevSimOperatorCode() {
                return null;
            }

            @Override
            public String getDevSimOperatorName() {
                return null;
            }

            @Override
            public boolean isCanUseAppList() {
                return false;
            }

            @Override
            public List<PackageInfo> getInstallPackageInfoList() {
                return null;
            }
        });

        // Results arrive only through these listeners, which log at debug level and change no
        // state.
        ads.init(context, options, new OnInitializationListener() {
            @Override
            public void onInitializationSuccess() {
                LOG.D(TAG, "onInitializationSuccess");
            }

            @Override
            public void onInitializationFail(String error) {
                LOG.D(TAG, "onInitializationFail, error:" + error);
            }
        });

        // Issued right after init, without waiting for onInitializationSuccess.
        ads.start(new OnStartListener() {
            @Override
            public void onStartFail(String error) {
                LOG.D(TAG, "onStartFail, error:" + error);
            }

            @Override
            public void onStartSuccess() {
                LOG.D(TAG, "onStartSuccess");
            }
        });

        initialized = true;
    }

}
