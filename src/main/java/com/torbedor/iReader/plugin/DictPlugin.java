package com.torbedor.iReader.plugin;

/**
 * The older dictionary plugin ("plugin_dict").
 */
public class DictPlugin extends PluginBase implements PluginDictOld {

    public DictPlugin(String pluginId) {
        super(pluginId);
    }

    /**
     * The plugin's dictionary engine. It is code inside the plugin package, which this build
     * cannot load, so there is none.
     */
    public PluginRely.IDict getDict() {
        return null;
    }
}
