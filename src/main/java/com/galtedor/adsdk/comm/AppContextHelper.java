package com.galtedor.adsdk.comm;

import android.content.Context;

import com.torbedor.iReader.app.APP;

/**
 * The application context, taken from the given context or, when that is gone, from the app.
 */
public class AppContextHelper {

    public static Context getAppContext(Context context) {
        if (context != null) {
            return context.getApplicationContext();
        }
        return APP.getAppContext();
    }
}
