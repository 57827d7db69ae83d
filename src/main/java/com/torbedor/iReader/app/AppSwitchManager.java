package com.torbedor.iReader.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts started activities. The first start after none reports a switch in, the last stop a
 * switch out, and APP.sIsFontground follows.
 */
public class AppSwitchManager implements Application.ActivityLifecycleCallbacks {

    private static final AppSwitchManager sInstance = new AppSwitchManager();

    private final List<AppSwitchListener> mListeners = new ArrayList<>();
    private int mStartedCount;

    public static AppSwitchManager getInstance() {
        return sInstance;
    }

    public synchronized void addListener(AppSwitchListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(AppSwitchListener listener) {
        mListeners.remove(listener);
    }

    private synchronized List<AppSwitchListener> copyListeners() {
        return new ArrayList<>(mListeners);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1) {
            APP.sIsFontground = true;
            for (AppSwitchListener listener : copyListeners()) {
                listener.onSwitchIn();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount == 0) {
            return;
        }
        mStartedCount--;
        if (mStartedCount == 0) {
            APP.sIsFontground = false;
            APP.sColdStart = false;
            for (AppSwitchListener listener : copyListeners()) {
                listener.onSwitchOut();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
