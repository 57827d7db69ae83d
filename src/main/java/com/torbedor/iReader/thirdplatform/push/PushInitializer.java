package com.torbedor.iReader.thirdplatform.push;

import com.torbedor.iReader.app.APP;
import com.umeng.message.PushAgent;
import com.vellelor.iReaderFree.UmengClickHandler;

/**
 * Sets up the push SDK once per process: notification taps go to UmengClickHandler.
 */
public class PushInitializer {

    private static final PushInitializer INSTANCE = new PushInitializer();

    private boolean initialized;

    private PushInitializer() {
    }

    public static PushInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        PushAgent.getInstance(APP.getAppContext()).setNotificationClickHandler(UmengClickHandler.getInstance());
        initialized = true;
    }
}
