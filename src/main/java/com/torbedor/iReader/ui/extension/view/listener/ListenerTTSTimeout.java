/*
 * Callback for a new speech timeout value and for a back action.
 */
package com.torbedor.iReader.ui.extension.view.listener;

public interface ListenerTTSTimeout {
    void onChangeTTSTimeout(int minuts);
    void back();
}
