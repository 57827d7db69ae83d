package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

/**
 * Opens an in-app link (ireader://...) by starting the activity of this app that handles it.
 */
public final class UriRouter {

    private UriRouter() {
    }

    /**
     * @param newTask start it in a new task (needed when no activity is current)
     */
    public static void openUri(Uri uri, boolean newTask) {
        if (uri == null) {
            return;
        }
        Activity activity = APP.getCurrActivity();
        Context context = activity != null ? activity : APP.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (newTask || activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LOG.E("UriRouter", "no activity for " + uri);
        }
    }
}
