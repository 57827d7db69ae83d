package com.torbedor.iReader.plugin;

import android.content.Context;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Loads the "diff" plugins (pluginwebdiff_*, plugin_*). A plugin is available when it ships with
 * the app (its classes are in the app, from the first start) or when its package has been
 * installed to the app's plugin directory as <id>.apk; any other plugin fails to load.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private static final Set<String> loaded = new HashSet<>();
    /**
     * The plugins that ship with the app, each by a class of its own that the host loads from it.
     */
    private static final Map<String, String> SHIPPED = new HashMap<>();

    static {
        SHIPPED.put("pluginwebdiff_ad", "com.torbedor.iReader.module.idriver.ad.IAdBinderImpl");
        SHIPPED.put("pluginwebdiff_social", "com.torbedor.iReader.plugin.modules.driftbottle.DriftBottleConnImpl");
        SHIPPED.put("pluginwebdiff_bookdetail", "com.torbedor.iReader.plugin.bookdetail.BookDetailFragment");
        SHIPPED.put("pluginwebdiff_bookstore", "com.torbedor.iReader.plugin.bookstore.BookStoreFragment");
        SHIPPED.put("pluginwebdiff_pdf", "com.torbedor.iReader.PDF2.ui.ActivityPDF2");
        SHIPPED.put("pluginwebdiff_group", "com.torbedor.iReader.plugin.group.InsertBookFragment");
        SHIPPED.put("pluginwebdiff_live", "com.torbedor.iReader.plugin.modules.live.LiveConnImpl");
        SHIPPED.put("pluginwebdiff_booklist", "com.torbedor.iReader.plugin.booklist.MyBookListFragment");
        SHIPPED.put("plugin_office", "com.torbedor.iReader.plugin.office.OfficePlugin");
    }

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
        if (SHIPPED.containsKey(pluginId)) {
            try {
                Class.forName(SHIPPED.get(pluginId), false, PluginManager.class.getClassLoader());
                return true;
            } catch (ClassNotFoundException e) {
                LOG.E(TAG, "shipped plugin missing: " + pluginId);
            }
        }
        File dir = APP.getAppContext().getDir("plugins", Context.MODE_PRIVATE);
        return new File(dir, pluginId + ".apk").isFile();
    }
}
