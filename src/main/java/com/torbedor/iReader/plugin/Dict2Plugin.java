package com.torbedor.iReader.plugin;

/**
 * The dictionary plugin ("plugin_dict2"): its offline dictionary and its translation.
 */
public class Dict2Plugin extends DictPlugin {

    public Dict2Plugin(String pluginId) {
        super(pluginId);
    }

    /**
     * Whether the plugin's dictionary can answer lookups.
     */
    public boolean isDictReady() {
        return getDict() != null;
    }

    public PluginMeta getPluginMeta() {
        return PluginMeta.read(mPluginId);
    }

    /**
     * Whether the installed plugin is older than newVersion.
     */
    public boolean needUpdate(double newVersion) {
        PluginMeta meta = getPluginMeta();
        return meta == null || meta.getVersion() < newVersion;
    }
}
