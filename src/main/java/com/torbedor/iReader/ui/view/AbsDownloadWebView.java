package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.torbedor.iReader.tools.StringUtil;

import org.json.JSONObject;

/**
 * A web view whose page can follow app downloads: the page registers the JS function that gets
 * the download status (for one package, or for all).
 */
public class AbsDownloadWebView extends WebView {

    private ApkCallback registerApkMethod;

    public AbsDownloadWebView(Context context) {
        super(context);
    }

    public AbsDownloadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerApkMethod(ApkCallback callback) {
        this.registerApkMethod = callback;
    }

    public ApkCallback getRegisterApkMethod() {
        return registerApkMethod;
    }

    /** The page's status callback: Callback (JS function), PackageName (empty: every package). */
    public static class ApkCallback {
        public String callback;
        public String packageName;

        public void parse(JSONObject json) {
            callback = json.optString("Callback");
            packageName = json.optString("PackageName");
        }

        public boolean isValid() {
            return !StringUtil.isEmpty(callback);
        }
    }
}
