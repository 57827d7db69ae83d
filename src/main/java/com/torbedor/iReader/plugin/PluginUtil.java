package com.torbedor.iReader.plugin;

import android.content.Context;

import com.torbedor.iReader.app.APP;

import java.io.File;

/**
 * Where plugins live and which versions are known.
 */
public class PluginUtil {

    /**
     * The directory a plugin is unpacked to (with its plugin.meta), ending in a separator.
     */
    public static String getPlugDir(String pluginId) {
        File dir = APP.getAppContext().getDir("plugins", Context.MODE_PRIVATE);
        return new File(dir, pluginId).getAbsolutePath() + File.separator;
    }

    /**
     * The newest version the plugin list offers. This build has no plugin list, so none is offered
     * (0) and an installed plugin is never out of date.
     */
    public static double getPluginNewestVersion(String pluginId) {
        return 0;
    }
}
