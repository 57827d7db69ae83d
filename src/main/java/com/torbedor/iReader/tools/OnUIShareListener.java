package com.torbedor.iReader.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * This app's name and package, as handed to the third-party SDKs.
 */
public class OnUIShareListener {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
