package com.vellelor.xingmei;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.app.LaunchState;
import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.ThreadPoolExecutor;

import ug.AppEnvironment;

/** Lets a later test in the same JVM start the app as a new install again. */
final class AppStartReset {

    private AppStartReset() {
    }

    /**
     * The agreement flag, the preference holders, the launch and free-mode state are static, so they
     * outlive the app of an earlier test (whose preferences Robolectric drops): forgets them.
     */
    static void newInstall() {
        // an earlier test's agreement writes its marker file from the background pool into the
        // work folder of the app running then: let it, and drop the marker
        ThreadPoolExecutor pool = (ThreadPoolExecutor) get(hi.BackgroundExecutor.class, null, "EXECUTOR");
        long end = System.currentTimeMillis() + 5000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        }
        new File(AppEnvironment.getPrivacyMarkDir(), "privacyMarkFile").delete();
        PrivacyDialogHelper.privacyAgreed = false;
        set(SPHelper.class, null, "instance", null);
        set(SPHelperTemp.class, null, "instance", null);
        set(FreeControl.class, FreeControl.getInstance(), "currentMode", -1);
        set(FreeControl.class, FreeControl.getInstance(), "assignPosition", false);
        // the main tabs of the finished app still listen for mode changes
        ((Collection<?>) get(FreeControl.class, FreeControl.getInstance(), "observers")).clear();
        LaunchState.setAction(0);
        LaunchState.hasPendingBook = false;
    }

    private static Object get(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, Object owner, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
