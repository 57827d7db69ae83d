package com.torbedor.iReader.plugin;

import android.content.Context;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads the "diff" plugins (pluginwebdiff_*, plugin_*). A plugin is available when its package
 * has been installed to the app's plugin directory as <id>.apk. This build ships no plugin
 * packages, so loading fails until one is installed.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private static final Set<String> loaded = new HashSet<>();

    /**
     * True when the plugin is installed and now loaded.
     */
    public static synchronized boolean loadDiffPlugin(String pluginId) {
        if (loaded.contains(pluginId)) {
            return true;
        }
        if (!isInstalled(pluginId)) {
            LOG.E(TAG, "plugin not installed: " + pluginId);
            return false;
        }
        loaded.add(pluginId);
        return true;
    }

    /**
     * Loads the newest installed version of the plugin; only one version is kept.
     */
    public static boolean loadLastVersionDiffPlugin(String pluginId) {
        return loadDiffPlugin(pluginId);
    }

    static boolean isInstalled(String pluginId) {
        if (pluginId == null || pluginId.isEmpty()) {
            return false;
        }
        File dir = APP.getAppContext().getDir("plugins", Context.MODE_PRIVATE);
        return new File(dir, pluginId + ".apk").isFile();
    }
}
