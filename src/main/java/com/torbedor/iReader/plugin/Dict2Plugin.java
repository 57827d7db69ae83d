package com.torbedor.iReader.plugin;

/**
 * The dictionary plugin ("plugin_dict2"): its offline dictionary and its translation.
 */
public class Dict2Plugin extends DictPlugin implements PluginDict {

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

    /**
     * The offline dictionary is code inside the plugin package, which this build cannot load
     * (see getDict), so there is nothing to open.
     */
    @Override
    public void initDict() {
    }

    @Override
    public void releaseDict() {
    }
}
