package com.torbedor.iReader.online;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.webdownload.ApkDownloadBridge;
import app.webdownload.RechargeManager;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

import org.json.JSONObject;

import download.ChapterDownloadTask;

/**
 * Runs a command that the server or an H5 page hands over: {"Action":"...","Data":{...}}. A page
 * of the app's web view calls do_command through the JS object JS_NAME; its app downloads
 * ("addSoft", "UseApp") go to the download bridge on the main thread.
 */
public class JavascriptAction {

    public static final String JS_NAME = "JavascriptAction";

    private final AbsDownloadWebView webView;
    private ApkDownloadBridge apkBridge;

    public JavascriptAction() {
        this(null);
    }

    public JavascriptAction(AbsDownloadWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void do_command(String command) {
        try {
            JSONObject json = new JSONObject(command);
            final String action = json.optString("Action");
            final JSONObject data = json.optJSONObject("Data");
            if ("recharge".equals(action)) {
                RechargeManager.handleRechargeCommand(data);
            } else if ("download".equals(action)) {
                download((data != null && data.has("DownloadInfo") ? data : json).getJSONObject("DownloadInfo"));
            } else if (webView != null && webView.getContext() instanceof Activity
                    && ("addSoft".equalsIgnoreCase(action) || "UseApp".equalsIgnoreCase(action))) {
                if (apkBridge == null) {
                    apkBridge = new ApkDownloadBridge();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        apkBridge.handleAction((Activity) webView.getContext(), webView, action, data);
                    }
                });
            } else {
                LOG.D("JavascriptAction", "command not handled: " + action);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /** A chapter's read order to download: its file (DownloadUrl) is kept as the book's (FileId) chapter (ChapterId). */
    private static void download(JSONObject info) {
        int bookId = info.optInt("FileId");
        int chapterId = info.optInt("ChapterId");
        new ChapterDownloadTask(info.optString("DownloadUrl"), null, PATH.getChapPathName(bookId, chapterId), bookId, chapterId).start();
    }
}
