package com.torbedor.iReader.Entrance;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

/**
 * Entry points into optional plugins.
 */
public class Plugin {
    private static final String PDF_ACTIVITY = "com.torbedor.iReader.PDF2.ui.ActivityPDF2";

    /**
     * Opens the PDF plugin's page when the plugin is installed, otherwise tells the user it is
     * missing.
     */
    public static void startPluginPDF(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Class<?> cls = IreaderApplication.getInstance().getClassLoader().loadClass(PDF_ACTIVITY);
            activity.startActivity(new Intent(activity, cls));
        } catch (ClassNotFoundException e) {
            APP.showToast("PDF插件未安装");
        }
    }
}
