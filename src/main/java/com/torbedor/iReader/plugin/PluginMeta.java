package com.torbedor.iReader.plugin;

import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * A plugin's plugin.meta: its installed version ("version=4.1").
 */
public class PluginMeta {

    private final double version;

    private PluginMeta(double version) {
        this.version = version;
    }

    /**
     * The meta of the plugin in its directory, or null when it has none or it cannot be read.
     */
    static PluginMeta read(String pluginId) {
        File file = new File(PluginUtil.getPlugDir(pluginId) + "plugin.meta");
        if (!file.isFile()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
            return new PluginMeta(Double.parseDouble(properties.getProperty("version", "0")));
        } catch (Exception e) {
            LOG.E("PluginMeta", "bad plugin.meta of " + pluginId + ": " + e.getMessage());
            return null;
        }
    }

    public double getVersion() {
        return version;
    }
}
