package com.torbedor.iReader.plugin;

/**
 * A feature plugin (office, dictionary...) identified by its plugin id.
 */
public class PluginBase {

    protected final String mPluginId;

    public PluginBase(String pluginId) {
        this.mPluginId = pluginId;
    }

    /**
     * Whether the plugin package is installed. Installed packages carry no version here, so
     * minVersion and checkUpdate do not narrow the answer.
     */
    public boolean isInstall(double minVersion, boolean checkUpdate) {
        return PluginManager.isInstalled(mPluginId);
    }
}
