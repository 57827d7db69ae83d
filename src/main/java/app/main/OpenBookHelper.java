package app.main;

import android.app.Activity;

import com.torbedor.iReader.tools.LOG;

/**
 * Follow-up of a book open on the shelf, once the open-book animation has closed.
 */
public final class OpenBookHelper {

    private OpenBookHelper() {
    }

    /**
     * @param showCheckVip whether the reader asked for the VIP check on its return
     */
    public static void onOpenAnimEnd(Activity activity, boolean showCheckVip) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LOG.D("OpenBookHelper", "open animation ended, vip check = " + showCheckVip);
    }
}
