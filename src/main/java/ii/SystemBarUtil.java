package ii;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torbedor.iReader.read.Config.ConfigMgr;

/**
 * Status bar look of a full-screen activity: optionally drawn under the status bar with a
 * transparent bar, and with dark icons by day and light icons at night.
 */
public final class SystemBarUtil {

    private SystemBarUtil() {
    }

    public static void update(Activity activity, boolean transparent) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (transparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ConfigMgr.getInstance().getGeneralConfig().mEnableNight) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }
}
