package com.torbedor.iReader.app;

/**
 * Told when the app as a whole comes to the foreground or leaves it.
 */
public interface AppSwitchListener {

    void onSwitchIn();

    void onSwitchOut();
}
