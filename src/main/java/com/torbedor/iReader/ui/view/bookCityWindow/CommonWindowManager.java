package com.torbedor.iReader.ui.view.bookCityWindow;

import android.content.Context;

import com.torbedor.iReader.app.ui.ActivityBase;

/**
 * Closes the web windows laid over a screen (CommonWindow). A window's type is its id among its
 * activity's windows (WindowControl); the reader shows its web window as type 4.
 */
public class CommonWindowManager {

    private static final CommonWindowManager INSTANCE = new CommonWindowManager();

    private CommonWindowManager() {
    }

    public static CommonWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Closes window when it is the one shown as type; anything else is left as it is.
     */
    public void closeWindow(int type, CommonWindow window) {
        if (window == null) {
            return;
        }
        Context context = window.getContext();
        if (context instanceof ActivityBase && ((ActivityBase) context).getWindowControl().getWindow(type) == window) {
            window.close();
        }
    }
}
