package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.torbedor.iReader.plugin.dync.DynPluginLauncher;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the feature plugin objects, one per plugin id, and opens plugin pages.
 */
public class PluginFactory {

    private static final Map<String, PluginBase> plugins = new HashMap<>();

    public static synchronized PluginBase createPlugin(String pluginId) {
        PluginBase plugin = plugins.get(pluginId);
        if (plugin == null) {
            if ("plugin_dict2".equals(pluginId)) {
                plugin = new Dict2Plugin(pluginId);
            } else if ("plugin_dict".equals(pluginId)) {
                plugin = new DictPlugin(pluginId);
            } else {
                plugin = new PluginBase(pluginId);
            }
            plugins.put(pluginId, plugin);
        }
        return plugin;
    }

    /**
     * Opens the book search page of the book store plugin; from tells the page where the search
     * started (1 = bookshelf).
     */
    public static void launchSearchPlugin(Activity activity, int from) {
        Bundle args = new Bundle();
        args.putInt("from", from);
        DynPluginLauncher.startFragment(activity, DynPluginLauncher.getPluginPath("pluginwebdiff_bookstore") + "/SearchFragment", args);
    }
}
