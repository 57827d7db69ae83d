/*
 * Stands in for the Qumeng ad SDK's com.qumeng.advlib.core.QMCustomControl: which device data the
 * SDK may read, with the values the app supplies.
 */
package com.qumeng.advlib.core;

import android.content.pm.PackageInfo;

import java.util.List;

public abstract class QMCustomControl {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImsi() {
        return null;
    }

    public String getDevImei() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public boolean isCanUseBootId() {
        return true;
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public List<PackageInfo> getAppList() {
        return null;
    }

    public IQLocation getQLocation() {
        return null;
    }
}
