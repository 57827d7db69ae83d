package com.torbedor.iReader.utils;

import com.torbedor.iReader.tools.LOG;

/**
 * Messages of the welfare tab.
 */
public class WelfareMsgManager {

    /**
     * Asked for when the tabs are rebuilt at start-up. No welfare message service is known in
     * this build, so nothing is fetched.
     */
    public static void fetchWelfareMsgWhenBoot() {
        LOG.D("WelfareMsgManager", "fetchWelfareMsgWhenBoot: no welfare message service");
    }
}
