package app.main;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import configmanager.UrlResolver;

/**
 * Start-up request for the system configuration. A successful answer ({code: 0, body: {...}})
 * is stored as the network configuration that UrlResolver reads.
 */
public final class SystemInit {

    private static final String TAG = "SystemInit";

    private SystemInit() {
    }

    public static void request(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PluginRely.getUrlString(false, URL.appendURLParam(url), new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object data, Object... args) {
                if (event != 5 || data == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(String.valueOf(data));
                    JSONObject body = json.optJSONObject("body");
                    if (json.optInt("code", -1) == 0 && body != null) {
                        SPHelper.getInstance().setString(UrlResolver.KEY_CONFIG, body.toString());
                    }
                } catch (Exception e) {
                    LOG.E(TAG, "bad sys init answer: " + e.getMessage());
                }
            }
        }, null);
    }
}
