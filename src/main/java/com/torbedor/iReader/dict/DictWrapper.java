package com.torbedor.iReader.dict;

import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.DictPlugin;

/**
 * Looks a word up in the dictionary plugin ("plugin_dict") when it is installed; without it there
 * is no dictionary and the lookup fails.
 */
public class DictWrapper {

    public static void translateWord(String word, TranslateWordListener listener) {
        if (listener == null) {
            return;
        }
        DictPlugin plugin = (DictPlugin) PluginFactory.createPlugin("plugin_dict");
        PluginRely.IDict dict = plugin.isInstall(0, false) ? plugin.getDict() : null;
        if (dict == null) {
            listener.TranslateError();
            return;
        }
        dict.translateWord(word, listener);
    }

    /**
     * Opens the dictionary of the plugin unpacked in dir (force: again if open). Its engine is code
     * inside the plugin package, which this build cannot load, so translateWord stays without it.
     */
    public static void initDict(String dir, boolean force) {
    }
}
