/*
 * Stand-in for the China Mobile UMC auth SDK (cm.pass.sdk.utils): looks up the SDK's resources by
 * name in the host app, and the host app's name.
 */
package cm.pass.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static AppInfo getAppInfo(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return new AppInfo(label == null ? "" : label.toString());
    }

    public static class AppInfo {
        private final String appName;

        AppInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }
}
