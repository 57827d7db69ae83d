package log.upload;

import com.torbedor.iReader.DB.SPHelper;

/**
 * The net-error log upload settings: uploading is on, and its interval is the one the server gave
 * (kept in SPHelper).
 */
public class UploadConfig {

    public static final String KEY_INTERVAL = "up_hc_err_interval";

    public static long getUploadInterval() {
        return SPHelper.getInstance().getLong(KEY_INTERVAL, 0);
    }

    public static boolean isEnabled() {
        return true;
    }

    public static UploadStrategy getStrategy() {
        return new UploadStrategy();
    }
}
