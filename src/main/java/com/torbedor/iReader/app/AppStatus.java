package com.torbedor.iReader.app;

/**
 * Process-wide UI state of the main screen.
 */
public class AppStatus {

    /** Whether the next tab selection on the shelf screen still has to force the first tab. */
    public static boolean needSelectFirstTab = true;
}
