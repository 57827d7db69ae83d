/*
 * Asks the launcher, by broadcast, to install a home-screen shortcut to the app's WelcomeActivity
 * unless a stored preference says this was already done. It can also check for an existing
 * shortcut by querying a launcher settings provider for the app's label. The two methods are
 * independent: addShortcut relies only on the "HasAddShorCut" flag and never calls hasShortcut.
 */
package app.main;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

import com.qq.e.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.Util;

public final class ShortcutHelper {
    private static ShortcutHelper instance = null;

    public interface ShortcutIntentListener {
        void onShortcutIntent(Intent intent);
    }

    private ShortcutHelper() {

    }

    public static ShortcutHelper getInstance() {
        if (instance == null) {
            instance = new ShortcutHelper();
        }

        return instance;
    }

    /**
     * The flag is set right after the broadcast whether or not any launcher acted on it, so a
     * refused request is not sent again until "HasAddShorCut" is cleared.
     */
    public void addShortcut(final Context context) {
        boolean hasAdd = SPHelper.getInstance().getBoolean("HasAddShorCut", false);
        if (hasAdd) {
            return;
        }

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // The title comes from com.qq.e.R, while the icon below uses com.vellelor.xingmei.R.
        String title = context.getResources().getString(R.string.app_name);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra("duplicate", false); // 不允许重复创建

        // The activity is named by a string paired with this app's package, so renaming that class
        // breaks the shortcut without a compile error.
        final ComponentName component = new ComponentName(context.getPackageName(),
                "com.vellelor.iReader.ui.activity.WelcomeActivity");
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN).setComponent(component);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                context, com.vellelor.xingmei.R.mipmap.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        context.sendBroadcast(shortcut);

        SPHelper.getInstance().setBoolean("HasAddShorCut", true);
    }

    /**
     * If the label lookup fails, title stays null and the query runs with a null selection
     * argument. A null cursor or an empty result gives false, and exceptions from the query reach
     * the caller. The cursor is closed in finally on every path.
     */
    public boolean hasShortcut(final Context context) {

        String title = null;
        try {
            final PackageManager pm = context.getPackageManager();
            title = pm.getApplicationLabel(
                    pm.getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }

        final String AUTHORITY = "com.android.launcher2.settings";
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/favorites?notify=true");

        Cursor cursor = null;
        try {
            final ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(CONTENT_URI, null, "title=?",
                    new String[]{title}, null);
            boolean hasShortcut = cursor != null && cursor.getCount() > 0;
            return hasShortcut;
        } finally {
            Util.close(cursor);
        }
    }
}
