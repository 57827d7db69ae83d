package com.torbedor.iReader.core.softUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import org.json.JSONObject;

/**
 * Asks the server for a newer app build. When there is one, a dialog offers its download page in
 * the browser. Answer: {"code":0,"body":{"version":..,"desc":..,"url":..}}.
 */
public class SoftUpdateManager {
    private static final String TAG = "SoftUpdateManager";
    private static final String PATH_CHECK = "/zybook3/app/app.php?ca=Upgrade.Check";

    private static boolean checking;

    private SoftUpdateManager() {
    }

    /**
     * The start-up check: quiet when the app is up to date.
     */
    public static void checkUpdate() {
        check(null, false);
    }

    /**
     * A check asked for from the page: it also says when the app is up to date.
     */
    public static void checkUpdate(BaseFragment fragment) {
        check(fragment, true);
    }

    private static void check(final BaseFragment fragment, final boolean reportLatest) {
        if (checking) {
            return;
        }
        checking = true;
        String url = URL.appendURLParam(URL.URL_BASE_PHP + PATH_CHECK);
        PluginRely.getUrlString(false, url, new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object data, Object... extras) {
                if (event == 0 || event == -1) {
                    checking = false;
                } else if (event == 5) {
                    checking = false;
                    final JSONObject body = parse(data instanceof String ? (String) data : null);
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = fragment != null ? fragment.getActivity() : APP.getCurrActivity();
                            onResult(activity, body, reportLatest);
                        }
                    });
                }
            }
        }, null);
    }

    private static JSONObject parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(data);
            return root.optInt("code", -1) == 0 ? root.optJSONObject("body") : null;
        } catch (Exception e) {
            LOG.E(TAG, "bad update answer: " + e.getMessage());
            return null;
        }
    }

    private static void onResult(Activity activity, JSONObject body, boolean reportLatest) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String downloadUrl = body != null ? body.optString("url") : "";
        String version = body != null ? body.optString("version") : "";
        if (TextUtils.isEmpty(downloadUrl) || !isNewer(version, Device.APP_UPDATE_VERSION)) {
            if (reportLatest) {
                APP.showToast("已是最新版本");
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version)
                .setMessage(body.optString("desc"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        APP.openURLByBrowser(downloadUrl);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * Numeric builds compare as numbers; anything else counts as newer when it differs.
     */
    static boolean isNewer(String remote, String local) {
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        try {
            return Long.parseLong(remote.trim()) > Long.parseLong(local.trim());
        } catch (Exception e) {
            return !remote.equals(local);
        }
    }
}
