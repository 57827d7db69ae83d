package launch;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Launch options. Restore: when the main tabs are rebuilt for an assigned position, start from
 * the resolved initial position instead of the book store tab. Off unless stored as on.
 */
public final class LaunchConfig {

    private static final String KEY_RESTORE = "key_launch_restore_enabled";

    private static final LaunchConfig INSTANCE = new LaunchConfig();

    private LaunchConfig() {
    }

    public static LaunchConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRestoreEnabled() {
        return SPHelper.getInstance().getBoolean(KEY_RESTORE, false);
    }
}
