package com.torbedor.iReader.thirdAuthor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * App ids of third-party platforms (e.g. "weixin"), read from the manifest meta-data
 * "<platform>_appid"; "" when the build has none.
 */
public final class AppKeyProvider {

    private AppKeyProvider() {
    }

    public static String getAppId(Context context, String platform) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object id = meta == null ? null : meta.get(platform + "_appid");
            return id == null ? "" : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
