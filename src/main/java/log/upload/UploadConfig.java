package log.upload;

import com.torbedor.iReader.DB.SPHelper;

/**
 * The net-error log upload settings as the server gave them (kept in SPHelper): whether uploading
 * is on (off unless the server turned it on) and its interval.
 */
public class UploadConfig {

    public static final String KEY_ENABLED = "up_hc_err_enable";
    public static final String KEY_INTERVAL = "up_hc_err_interval";

    public static long getUploadInterval() {
        return SPHelper.getInstance().getLong(KEY_INTERVAL, 0);
    }

    public static boolean isEnabled() {
        return SPHelper.getInstance().getBoolean(KEY_ENABLED, false);
    }

    public static UploadStrategy getStrategy() {
        return new UploadStrategy();
    }
}
