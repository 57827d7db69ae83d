/*
 * Supplies the drift bottle plugin connection, or null when lite mode is on and the caller asked
 * for that check.
 */
package com.torbedor.iReader.plugin.modules;

import androidx.annotation.Nullable;

import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.plugin.modules.driftbottle.DriftBottleConn;

public class Injection {

    @Nullable
    public static DriftBottleConn provideDriftBottle() {
        return provideDriftBottle(true);
    }

    @Nullable
    public static DriftBottleConn provideDriftBottle(boolean checkLiteMode) {
        // With checkLiteMode false the lite-mode state is ignored and the proxy is always
        // requested.
        if (checkLiteMode && FreeControl.getInstance().isCurrentLiteMode()) {
            return null;
        }
        // The result may still be null when the plugin or its implementation class fails to load.
        return ProxyFactory.newInstance(DriftBottleConn.class, "pluginwebdiff_social");
    }
}
