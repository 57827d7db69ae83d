package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Entrance.EntranceRouter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.local.filelocal.LocalBookFragment;
import com.torbedor.iReader.plugin.PluginFactory;

/**
 * Rules for what the main screen opens: links handed over in the launch intent, the scan page, and
 * books that need a plugin (PDF, office).
 */
public final class OpenPolicy {

    private static final String KEY_GUIDE_FINISHED = "key_open_policy_guide_finished";
    private static final String PLUGIN_PDF = "pluginwebdiff_pdf";
    private static final String EXTRA_URL = "url";

    private OpenPolicy() {
    }

    /**
     * Opens the link the intent carries, in its "url" extra or as its data. The link is taken out
     * of the intent, so a later call with the same intent opens nothing.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            intent.removeExtra(EXTRA_URL);
        } else {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            url = data.toString();
            intent.setData(null);
        }
        EntranceRouter.openUrl(activity, url);
    }

    /**
     * True until the new-user guide has been finished once.
     */
    public static boolean isFirstOpen(Activity activity) {
        return !SPHelper.getInstance().getBoolean(KEY_GUIDE_FINISHED, false);
    }

    /**
     * Records the guide as finished and opens what the launch intent was waiting to open.
     */
    public static void onGuideFinished(Activity activity) {
        SPHelper.getInstance().setBoolean(KEY_GUIDE_FINISHED, true);
        if (activity != null) {
            handleIntent(activity, activity.getIntent());
        }
    }

    /**
     * The text on the clipboard, or null when it holds none.
     */
    public static String getClipboardText(Activity activity) {
        if (activity == null) {
            return null;
        }
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    /**
     * PDF books open only with the PDF plugin installed; without it the user is told so.
     */
    public static boolean canOpenPdf() {
        if (PluginFactory.createPlugin(PLUGIN_PDF).isInstall(0.0, false)) {
            return true;
        }
        APP.showToast("PDF插件未安装");
        return false;
    }

    /**
     * Whether a book of type 12 (PDF) can be opened now.
     */
    public static boolean checkOpenable() {
        return canOpenPdf();
    }

    public static void showOfficePluginPage() {
        APP.showToast("请先安装Office插件后再打开此书");
    }

    public static void showOfficePluginTip() {
        APP.showToast("Office插件未安装");
    }

    /**
     * Opens the local book page; the intent's extras (TYPE_SCAN) go to it as arguments.
     */
    public static void startScanPage(FragmentActivity activity, Intent scanIntent) {
        if (!(activity instanceof ActivityBase)) {
            return;
        }
        LocalBookFragment fragment = new LocalBookFragment();
        Bundle args = scanIntent == null ? null : scanIntent.getExtras();
        if (args != null) {
            fragment.setArguments(args);
        }
        ((ActivityBase) activity).getCoverFragmentManager().startFragment(fragment);
    }
}
