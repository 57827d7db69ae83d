package app.permissions;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.galtedor.adsdk.view.dialog.RewardConfirmDialog;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The confirmation GDT asks for before one of its feed ads downloads an app: fetches the app's
 * details from the URL GDT gives (JSON: data.appName, versionName, authorName, privacyAgreement,
 * permissionsUrl, descriptionUrl, iconUrl) and shows them in the SDK's confirm sheet; OK lets the
 * download go on, cancel stops it. Without details the download is cancelled.
 */
public class DownloadConfirmTask extends AsyncTask<String, Void, String> {

    private final Activity activity;
    private final ViewGroup container;
    private final DownloadConfirmCallBack callBack;

    public DownloadConfirmTask(Activity activity, ViewGroup container, DownloadConfirmCallBack callBack) {
        this.activity = activity;
        this.container = container;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            AdLog.error("DownloadConfirmTask", "app details", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        JSONObject data = null;
        try {
            data = result == null ? null : new JSONObject(result).optJSONObject("data");
        } catch (Exception e) {
            AdLog.error("DownloadConfirmTask", "app details", e);
        }
        if (data == null || activity == null || activity.isFinishing()) {
            if (callBack != null) {
                callBack.onCancel();
            }
            return;
        }
        final RewardConfirmDialog dialog = new RewardConfirmDialog(activity);
        dialog.setListener(new RewardConfirmDialog.ConfirmListener() {
            @Override
            public void onToggle(boolean selected) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onConfirm();
                }
            }

            @Override
            public void onPrivacyClick(String privacyUrl) {
            }

            @Override
            public void onPermissionsClick(String permissionsUrl) {
            }

            @Override
            public void onInfoClick(String infoUrl) {
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
        dialog.show();
        dialog.bindContent(data.optString("appName"), data.optString("versionName"), data.optString("authorName"),
                data.optString("privacyAgreement"), data.optString("permissionsUrl"), null,
                data.optString("descriptionUrl"), null, data.optString("iconUrl"), null, 0);
    }
}
