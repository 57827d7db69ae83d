package app.main;

import android.content.Context;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.plugin.PluginRely;

/**
 * Version-update task. For an existing user ("Y") the update dialog is made due once; the low
 * bits of oldUsrAndFirstShow record it: bit 0 old user, bit 1 update dialog made due.
 */
public class UpgradeTask {

    private static final String KEY_FLAGS = "oldUsrAndFirstShow";
    private static final String KEY_UPGRADE_DIALOG = "new_upgrade_801_dialog";

    public void run(Context context, String flag) {
        int flags = SPHelperTemp.getInstance().getInt(KEY_FLAGS, 0);
        if ("Y".equals(flag) && (flags & 2) == 0) {
            // any value other than "1" makes MainTabFragment show the dialog once
            PluginRely.setSPString(KEY_UPGRADE_DIALOG, "0");
            SPHelperTemp.getInstance().setInt(KEY_FLAGS, flags | 1 | 2);
        }
    }
}
