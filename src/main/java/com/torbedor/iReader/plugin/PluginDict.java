package com.torbedor.iReader.plugin;

/**
 * The dictionary plugin ("plugin_dict2") as the reader uses it: Dict2Plugin.
 */
public interface PluginDict {

    boolean isInstall(double minVersion, boolean checkUpdate);

    /** Opens the plugin's offline dictionary. */
    void initDict();

    /** Closes what initDict opened. */
    void releaseDict();
}
