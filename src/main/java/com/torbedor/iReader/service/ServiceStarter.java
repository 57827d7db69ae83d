package com.torbedor.iReader.service;

import android.content.Context;

import com.torbedor.iReader.read.Config.ConfigMgr;

/**
 * Starts the app's background services once the main screen is up: the eye-protection filter,
 * when the reader has it on.
 */
public class ServiceStarter {
    private static final ServiceStarter INSTANCE = new ServiceStarter();

    private ServiceStarter() {
    }

    public static ServiceStarter getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
            ScreenFilterService.start(context);
        }
    }
}
