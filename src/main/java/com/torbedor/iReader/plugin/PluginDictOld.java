package com.torbedor.iReader.plugin;

/**
 * The older dictionary plugin ("plugin_dict") as the reader uses it: DictPlugin.
 */
public interface PluginDictOld {

    boolean isInstall(double minVersion, boolean checkUpdate);
}
