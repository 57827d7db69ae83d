/*
 * Stand-in for the Office plugin ("plugin_office"), a separate package that is not in this tree; the
 * shelf opens Word, Excel and other Office books only while it is installed (PluginFactory's
 * isInstall), and then hands them to WPS through the app's own OfficeManager and WpsLauncher. It
 * ships with the app by this class; the app calls nothing else of it.
 */
package com.torbedor.iReader.plugin.office;

public final class OfficePlugin {

    private OfficePlugin() {
    }
}
