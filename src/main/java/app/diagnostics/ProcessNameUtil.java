/*
 * Finds the name of the running process by trying several sources in turn, and caches the first
 * non-empty answer in a static field.
 */
package app.diagnostics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.List;

public final class ProcessNameUtil {

    private static String cachedProcessName;

    /**
     * Calls ActivityThread's static currentProcessName by reflection, looking the class up without
     * initializing it; any failure or non-String result gives null.
     */
    public static String readCurrentProcessName() {
        String processName = null;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
            //ignore
        }
        return processName;
    }

    /**
     * Tries Application.getProcessName first, then the reflective lookup, then a scan of running
     * processes. If all three give null or empty, the cache stays empty and the next call runs the
     * whole chain again.
     */
    @Nullable
    public static String getProcessName(@NonNull Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getApplicationProcessName();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = readCurrentProcessName();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = findProcessNameByPid(context);
        return cachedProcessName;
    }

    public static String getApplicationProcessName() {
        String name = null;
        // Application.getProcessName is only available from API 28 (P), so older devices get null
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                name = Application.getProcessName();
            } catch (Throwable e) {
                //ignore
            }
        }

        return name;
    }

    public static String findProcessNameByPid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            int pid = android.os.Process.myPid();

            // Matches this process's pid against the list from ActivityManager; a null manager, a
            // null list or no matching entry gives null.
            ActivityManager manager = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if (process.pid == pid) {
                            return process.processName;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            //ignore
        }

        return null;
    }
}
