/*
 * Initializes the QMConfig-based ad SDK once, through AiClkAdManager. A QMCustomControl declares
 * which device data may be used and returns the values. It denies phone state, boot id and the app
 * list. The IMEI, Android id and OAID getters return DeviceInfor values, while location is null
 * and the app list is an empty list.
 */
package com.torbedor.iReader.business.rewardVideo;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.IQLocation;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QMCustomControl;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

public class QttAdManagerHolder {
    private static final String TAG = "QttAdManagerHolder";

    /**
     * Volatile. It is checked at entry and set only after AiClkAdManager init returns, so an
     * exception from build or init leaves it false and reaches the caller.
     */
    private static volatile boolean initialized = false;

    /**
     * No init callback is registered here, so the success log only means the call returned.
     */
    public static void init2(Context context) {
        LOG.I(TAG, "趣盟 初始化 是否已经初始化:" + initialized);

        if (initialized) {
            return;
        }

        QMConfig config = new QMConfig.Builder()
                .customControl(new QMCustomControl() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImsi() {
                        return "";
                    }

                    @Override
                    public String getDevImei() {
                        return DeviceInfor.getIMEI();
                    }

                    @Override
                    public String getMacAddress() {
                        return "";
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return DeviceInfor.getAndroidId();
                    }

                    @Override
                    public String getOaid() {
                        return DeviceInfor.getOaid();
                    }

                    @Override
                    public boolean isCanUseBootId() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return false;
                    }

                    // Returns a fresh empty list rather than null, alongside isCanUseAppList
                    // returning false.
                    @Override
                    public List<PackageInfo> getAppList() {
                        return new ArrayList<>();
                    }

                    @Override
                    public IQLocation getQLocation() {
                        return null;
                    }
                })
                .versionName("8.6.8")  //自定义版本号
                .build(context);

        AiClkAdManager.getInstance().init(config);

        initialized = true;

        LOG.I(TAG, "趣盟 初始化:成功");
    }
}
