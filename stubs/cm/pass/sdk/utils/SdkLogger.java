/*
 * Stand-in for the China Mobile UMC auth SDK (cm.pass.sdk.utils): the SDK's log.
 */
package cm.pass.sdk.utils;

import android.util.Log;

public final class SdkLogger {

    private SdkLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
