package shelf;

import android.app.Activity;

import com.torbedor.iReader.app.APP;

import ii.SystemBarUtil;

/**
 * Brings the main screen's window state back when the shelf shows again.
 */
public final class MainHelper {

    private MainHelper() {
    }

    /**
     * Makes the activity the current one and restores its transparent status bar.
     */
    public static void refresh(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        APP.setCurrActivity(activity);
        SystemBarUtil.update(activity, true);
    }
}
