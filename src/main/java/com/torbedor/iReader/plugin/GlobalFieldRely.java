package com.torbedor.iReader.plugin;

/**
 * App-wide UI flags shared between the host and its plugins.
 */
public class GlobalFieldRely {

    /** True while a cloud-sync dialog is shown on the bookshelf. */
    public static boolean isShowingCloudSyncDialog;

    /**
     * Whether a dialog is up on the bookshelf, so that other pop-ups wait.
     */
    public static boolean isShowingDialogOnBookshelf() {
        return isShowingCloudSyncDialog;
    }
}
