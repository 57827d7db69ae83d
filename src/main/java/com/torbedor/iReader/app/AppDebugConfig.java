package com.torbedor.iReader.app;

/**
 * Debug switches of the environment screen (DgConfigFragment).
 */
public class AppDebugConfig {

    /** Plugin topic: 1 debug, 3 formal. */
    public static int pluginDebugType = 3;

    /** Whether login jumps to the bind-phone page. */
    public static boolean jumpPhoneEnable;

    private static boolean sShowDebugView;

    public static void setShowDebugView(boolean show) {
        sShowDebugView = show;
    }
}
