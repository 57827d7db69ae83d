package app.permissions;

import android.util.Log;

/**
 * Log of the ad mediation code.
 */
public class AdLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** debug under the short name the Kuaishou interstitial adapter calls. */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** warn under the short name the CSJ feed loader calls. */
    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    /** error under the short name the CSJ feed loader calls. */
    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
