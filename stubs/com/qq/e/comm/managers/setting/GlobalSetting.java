/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.comm.managers.setting.GlobalSetting: process-wide
 * SDK settings (privacy consent, readable device ids, extra user data).
 */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {

    private static boolean sAgreePrivacyStrategy;
    private static final Map<String, Boolean> sPrivacyInfo = new HashMap<>();
    private static final Map<String, String> sExtraUserData = new HashMap<>();

    public static void setAgreePrivacyStrategy(boolean agree) {
        sAgreePrivacyStrategy = agree;
    }

    public static boolean isAgreePrivacyStrategy() {
        return sAgreePrivacyStrategy;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        sPrivacyInfo.putAll(info);
    }

    public static Map<String, Boolean> getAgreeReadPrivacyInfo() {
        return sPrivacyInfo;
    }

    public static void setExtraUserData(Map<String, String> data) {
        sExtraUserData.putAll(data);
    }
}
