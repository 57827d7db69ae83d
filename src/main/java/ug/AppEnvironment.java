package ug;

import com.torbedor.iReader.app.PATH;

/**
 * Places in the app's environment.
 */
public final class AppEnvironment {

    private AppEnvironment() {
    }

    /**
     * Folder of the privacy-agreed marker file; it is in the work folder, which outlives a
     * clearing of the app's preferences.
     */
    public static String getPrivacyMarkDir() {
        return PATH.getWorkDir() + ".privacy/";
    }
}
