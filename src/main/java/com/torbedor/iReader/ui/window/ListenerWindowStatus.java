package com.torbedor.iReader.ui.window;

/**
 * Told when a reader window opens or closes, with the window's status value.
 */
public interface ListenerWindowStatus {

    void onOpened(int status);

    void onClosed(int status);
}
