package app.webdownload;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.online.ui.ActivityFee;

import org.json.JSONObject;

/**
 * Carries out a server "recharge" command: opens the recharge page it names (Data.Url).
 */
public final class RechargeManager {

    /** when the last download progress was passed to a page (uptime ms) */
    public static long lastChangeTime;

    private RechargeManager() {
    }

    /** Calls the page's JS function with the JSON data. */
    public static void invokeCallback(WebView webView, String callback, String data) {
        if (webView == null || callback == null || callback.isEmpty()) {
            return;
        }
        webView.loadUrl("javascript:" + callback + "(" + data + ")");
    }

    public static void handleRechargeCommand(JSONObject data) {
        Activity activity = APP.getCurrActivity();
        String url = data == null ? "" : data.optString("Url");
        if (activity == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, ActivityFee.class);
        intent.putExtra("feeUrl", url);
        activity.startActivityForResult(intent, 4096);
    }
}
