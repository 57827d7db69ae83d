/*
 * Connects a download web page to the native APK download code, taking requests as action strings
 * with JSON data and reporting each app's download or install status back to the page.
 * handleAction, handleUseApp and handleApkAction build download tasks through ApkTaskFactory and
 * start, pause, install or open apps through ApkDownloadHelper and OnUIShareListener. Status comes
 * from AppStatusInfo.buildStatusJson, which combines the FileDownloadManager record with the
 * installed PackageInfo. checkAppStatus, notifyStatus and onDownloadBroadcast deliver that JSON
 * through RechargeManager.invokeCallback, and onDownloadBroadcast throttles change events through
 * the static RechargeManager.lastChangeTime.
 */
package app.webdownload;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebView;

import com.torbedor.iReader.Entrance.EntranceRouter;
import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.fileDownload.FileDownloadProperty;
import com.torbedor.iReader.fileDownload.apk.ApkDownloadHelper;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.plugin.PluginPlatform;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.OnUIShareListener;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkDownloadBridge {
    /**
     * These action names are compared case-insensitively against the action argument of
     * handleApkAction.
     */
    private String actionDownload = "download";			//下载
    private String actionOpen = "open";	                //打开
    private String actionInstall = "install";             //安装
    private String actionPause = "pause";					//暂停
    private String actionUninstall = "uninstall";			//卸载

    /**
     * onDownloadBroadcast throttles broadcasts with the change action and reports status at once
     * for the cancel action.
     */
    private final static String Action_APK_DOWNLOAD = "com.torbedor.iReader.download.Change"; // APK下载变化广播
    private final static String Action_APK_DOWNLOAD_CANCEL = "com.torbedor.iReader.download.Cancel"; // APK下载取消广播

    /**
     * Holds the identifiers of one app and turns them into the status JSON sent to the page; the
     * private constructor means instances are only created inside ApkDownloadBridge.
     */
    public static final class AppStatusInfo {
        private static final String KEY_PACKAGE_NAME = "PackageName";   // 包名
        private static final String KEY_ID = "Id";                      // ID
        private static final String KEY_STATUS = "Status";              // 状态
        private static final String KEY_VERSION = "Version";            // 版本
        private static final String KEY_PROGRESS = "Progress";          // 进度
        private static final String KEY_APK_NAME = "ApkName";            // 文件名
        private static final String KEY_INSTALL_SOURCE = "InstallSource";// 来源

        /**
         * These codes are written to the Status key of the JSON from buildStatusJson.
         */
        public static final int STATUS_NOT_DOWNLOADED = 100;    // 未下载
        public static final int STATUS_DOWNLOADING = 200;       // 下载中
        public static final int STATUS_INSTALLED = 300;         // 已安装
        public static final int STATUS_DOWNLOADED = 400;        // 已下载
        public static final int STATUS_PAUSED = 500;            // 暂停
        public static final int STATUS_FAILED = 600;
        /**
         * Set in place of STATUS_INSTALLED when the installed versionName ends with installSource.
         */
        public static final int STATUS_UPDATABLE = 301;

        public String packageName;// 包名
        public String id;// 应用的id
        public String apkName;// apkName
        public String installSource;

        // 状态json
        protected JSONObject buildStatusJson(Context context) {
            // The defaults are status 100, version -1 and progress 0; they are sent unchanged when
            // there is no download record, the package is not installed and no file exists at the
            // download path.
            JSONObject json = new JSONObject();
            int status = STATUS_NOT_DOWNLOADED;
            int version = -1;
            double progress = 0.f;

            FileDownloadProperty property = null;
            // The path is computed before the branch because the not-installed fallback below
            // checks it again.
            String path = FileDownloadConfig.getDownloadFullPath(apkName);
            // With no apkName, the record is found by scanning the list FileDownloadManager
            // returns for 6 and matching apkInfo's package name; the first match is used.
            if (StringUtil.isEmpty(this.apkName)) {
                ArrayList<FileDownloadProperty> propertys = FileDownloadManager.getInstance().getFilePropertys(6);
                final int count = propertys == null ? 0 : propertys.size();
                for (int i = 0; i < count; i++) {
                    FileDownloadProperty dp = propertys.get(i);
                    if (dp.apkInfo != null && !StringUtil.isEmpty(this.packageName)
                            && !StringUtil.isEmpty(dp.apkInfo.getPackageName())
                            && dp.apkInfo.getPackageName().equals(this.packageName)) {
                        property = dp;
                        break;
                    }
                }
            } else {
                // With an apkName, the record is looked up directly by its full download path.
                property = FileDownloadManager.getInstance().getProperty(path);
            }

            if (property != null) {
                progress = property.downloadStatus.progress;

                // State 1 maps to downloading and 2 to paused, but silent tasks are reported as
                // not downloaded; state 4 counts as downloaded only if the file is still on disk,
                // and any other state stays not downloaded, while progress is copied in every
                // case.
                switch (property.downloadStatus.state) {
                    case 1:
                        if (property.silent) {
                            status = STATUS_NOT_DOWNLOADED;
                        } else {
                            status = STATUS_DOWNLOADING;
                        }
                        break;
                    case 2:
                        status = STATUS_NOT_DOWNLOADED;
                        if (property.silent) {
                            status = STATUS_NOT_DOWNLOADED;
                        } else {
                            status = STATUS_PAUSED;
                        }
                        break;
                    case 4:
                        status = STATUS_NOT_DOWNLOADED;
                        if (FILE.isExist(property.getFilePath())) {
                            status = STATUS_DOWNLOADED;
                        }
                        break;
                }
            }

            // 判断是否已安装或已下载
            if (status == STATUS_NOT_DOWNLOADED || status == STATUS_DOWNLOADED) {
                // Only the not-downloaded and downloaded states are checked against the installed
                // package, so a running or paused download keeps its status even if some version
                // is already installed.
                PackageInfo pkgInfo = OnUIShareListener.getPackageInfo(context, this.packageName);
                if (pkgInfo != null) {
                    version = pkgInfo.versionCode;
                    // Installed means no download record exists, or the record's APK has the
                    // installed versionCode; with versionCode 10 installed and a downloaded APK of
                    // versionCode 12, status stays 400 and Version is 10.
                    if (property == null || (property.apkInfo != null
                            && property.apkInfo.getVersionCode() == pkgInfo.versionCode)) {
                        status = STATUS_INSTALLED;
                    }
                    if (status == STATUS_INSTALLED) {
                        // For example, installSource "abc" and installed versionName "1.2abc" give
                        // status 301.
                        if (!StringUtil.isBlank(this.installSource)
                                && !StringUtil.isBlank(pkgInfo.versionName)
                                && pkgInfo.versionName.endsWith(this.installSource)) {
                            status = STATUS_UPDATABLE;
                        }
                    }
                } else if (FILE.isExist(path)) {
                    status = STATUS_DOWNLOADED;
                }
            }

            // A JSONException from put is ignored, so the returned object holds whatever keys were
            // added before it.
            try {
                json.put(KEY_PACKAGE_NAME, this.packageName);
                json.put(KEY_ID, this.id);
                json.put(KEY_STATUS, status);
                json.put(KEY_VERSION, version);
                json.put(KEY_PROGRESS, progress);
            } catch (JSONException e) {
            }

            return json;
        }

        private AppStatusInfo(String packageName, String id, String apkName,
                              String installSource) {
            this.packageName = packageName;
            this.id = id;
            this.apkName = apkName;
            this.installSource = installSource;
        }
    }

    private void addApk(final Activity context, JSONObject jo) {
        // The whole request object is the task description; ApkTaskFactory builds the
        // FileDownloadProperty and ApkDownloadHelper starts it.
        FileDownloadProperty downFileProperty = ApkTaskFactory.fromJson(jo);
        ApkDownloadHelper.startDownload(context, downFileProperty);
    }

    /**
     * Dispatches on AppAction case-insensitively; RegisterDownloadedCallback and unknown actions
     * do nothing, and any exception is logged rather than thrown to the caller.
     */
    private void handleUseApp(final Activity context, AbsDownloadWebView webView, JSONObject requestData){
        try {
            final String mUrl = requestData.optString("Url", "");
            final String appAction = requestData.optString("AppAction", "");
            final JSONObject appData = requestData.optJSONObject("AppData");

            if (appAction.equalsIgnoreCase("apkDown")) {
                // 应用下载
                startApkDownload(context, mUrl, appData);
            } else if (appAction.equalsIgnoreCase("apkPage")) {
                // 应用详情页
                EntranceRouter.openUrl(context, mUrl);
            } else if (appAction.equalsIgnoreCase("CheckAppStatus")) {
                // 检查应用状态
                checkAppStatus(context, webView, requestData);
            } else if (appAction.equalsIgnoreCase("RegisterDownloadedCallback")) {
                // 已下载的回调
            }else if (appAction.equalsIgnoreCase("BeginHtmlGame")) {
                // 实际是打开游戏
                EntranceRouter.openUrl(context, mUrl);
            }  else if (appAction.equalsIgnoreCase("OpenApp")) {
                // 打开应用
                String packageName = requestData.optString("packName");
                // The package name comes from packName at the top level of the request, not from
                // AppData.
                OnUIShareListener.openApp(context, packageName);
            }else if (appAction.equalsIgnoreCase("RegisterProgressCallbackSingle"))
            {// 进度
                // 单个进度
                AbsDownloadWebView.ApkCallback registerApkMethod = new AbsDownloadWebView.ApkCallback();
                // Single and batch registration are handled the same way; the stored ApkCallback
                // is later read back through getRegisterApkMethod by onDownloadBroadcast and
                // notifyStatus.
                registerApkMethod.parse(requestData);
                webView.registerApkMethod(registerApkMethod);
            }  else if (appAction.equalsIgnoreCase("RegisterProgressCallbackBatch")) {
                AbsDownloadWebView.ApkCallback registerApkMethod = new AbsDownloadWebView.ApkCallback();
                registerApkMethod.parse(requestData);
                webView.registerApkMethod(registerApkMethod);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void startApkDownload(final Activity context, String mUrl, final JSONObject appData) {
        // Unlike addApk, the task data comes from AppData and the URL is passed in separately.
        FileDownloadProperty downFileProperty = ApkTaskFactory.fromJsonWithUrl(appData, mUrl);
        ApkDownloadHelper.startDownload(context, downFileProperty);
    }

    public void checkNetwork(final AbsDownloadWebView webView){
        // -1 表示无网络
        final boolean isOffline = Device.getNetType() == -1;
        // The network type is read on the calling thread and the JavaScript call is posted to the
        // view; the page receives true unless the type is -1.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:netWorkCheck(" + !isOffline + ")");
            }
        });
    }

    /**
     * Nothing happens for an empty action; an action other than cancel, including the change
     * action, leads to a record lookup by file name.
     */
    protected void onDownloadBroadcast(final CustomWebView webView, String action, Bundle bundle){
        if (webView == null || bundle == null) {
            return;
        }
        final String fileName = bundle.getString("FileName");
        if (StringUtil.isEmpty(fileName)) {
            // 当前没有文件名的进度
            return;
        }

        // Change events within 500 ms of the last accepted one are dropped; with lastChangeTime
        // 1000, an event at 1400 is ignored and one at 1501 passes and becomes the new mark, and
        // because the mark is static it is shared by every web view.
        long uptimeMillis = SystemClock.uptimeMillis();
        if (!StringUtil.isEmpty(action)) {
            if (action.equals(ApkDownloadBridge.Action_APK_DOWNLOAD)) {
                if (uptimeMillis > (RechargeManager.lastChangeTime + 500)) {
                    RechargeManager.lastChangeTime = uptimeMillis;
                } else {
                    return;
                }
            } else if (action.equals(ApkDownloadBridge.Action_APK_DOWNLOAD_CANCEL)) {
                // The package name is taken from the bundle, and null or empty becomes "" so the
                // equals check below has a value to compare.
                String packageName = bundle.getString("PackageName");
                if (StringUtil.isEmpty(packageName)) {
                    packageName = "";
                }
                AppStatusInfo as = new AppStatusInfo(packageName, "", fileName, "");
                final AbsDownloadWebView.ApkCallback registerApkMethod = webView.getRegisterApkMethod();
                // The callback is used only when it reports itself valid.
                if (registerApkMethod != null && registerApkMethod.isValid()) {
                    // A registered package name restricts callbacks to that package; an empty one
                    // accepts every package.
                    if (!StringUtil.isEmpty(registerApkMethod.packageName) && !registerApkMethod.packageName.equals(packageName)) {
                        return;
                    }
                    JSONObject statusJson = as.buildStatusJson(webView.getContext());
                    RechargeManager.invokeCallback(webView, registerApkMethod.callback, statusJson.toString());
                }
                return;
            }

            // Status is sent only when the download record carries apkInfo, since the package name
            // comes from it.
            final String path = FileDownloadConfig.getDownloadFullPath(fileName);
            FileDownloadProperty property = FileDownloadManager.getInstance().getProperty(path);
            if (property != null && property.apkInfo != null) {
                AppStatusInfo as = new AppStatusInfo(property.apkInfo.getPackageName(), "", fileName, "");
                final AbsDownloadWebView.ApkCallback registerApkMethod = webView.getRegisterApkMethod();
                if (registerApkMethod != null && registerApkMethod.isValid()) {
                    if (!StringUtil.isEmpty(registerApkMethod.packageName) && !registerApkMethod.packageName.equals(property.apkInfo.getPackageName())) {
                        return;
                    }
                    JSONObject statusJson = as.buildStatusJson(webView.getContext());
                    RechargeManager.invokeCallback(webView, registerApkMethod.callback, statusJson.toString());
                }
            }
        }
    }

    public void notifyStatus(CustomWebView webView, String packName){
        if (StringUtil.isEmpty(packName) || webView == null) {
            return;
        }
        // With an empty apkName, buildStatusJson finds the record by scanning for the package
        // name; no isValid or package filter is applied before the callback.
        AppStatusInfo as = new AppStatusInfo(packName, "", "", "");
        final AbsDownloadWebView.ApkCallback registerApkMethod = webView.getRegisterApkMethod();
        if (registerApkMethod == null) {
            return;
        }
        JSONObject statusJson = as.buildStatusJson(webView.getContext());
        RechargeManager.invokeCallback(webView, registerApkMethod.callback, statusJson.toString());
    }

    public void handleAction(Activity context, AbsDownloadWebView webView, String action, JSONObject requestData) {
        // An empty action or null data is ignored; the action is matched case-insensitively.
        if (StringUtil.isEmpty(action) || requestData == null) {
            return;
        }
        // 添加普通应用
        if (action.equalsIgnoreCase("addSoft")) {
            addApk(context, requestData);
        } else if (action.equalsIgnoreCase("UseApp")) {
            // 使用
            handleUseApp(context, webView, requestData);
        }
    }

    // 打开扫码
    public void startScan(JSONObject requestData){
        // requestData is not read; an event is sent with a pos entry before the capture screen
        // opens on the current activity.
        IPlatform nativeForScan = new PluginPlatform();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pos", "2");
        nativeForScan.event("sd05", map);
        nativeForScan.startCaptureActivity(APP.getCurrActivity());
    }

    // 询问当前应用信息
    public void checkAppStatus(final Activity context, final WebView wv, JSONObject jo) {
        // A missing AppList, or an entry without PackageName, throws JSONException, which is
        // swallowed, so no callback reaches the page; entries with an empty package name are
        // skipped, and statuses are computed on the calling thread before the callback is posted
        // to the UI thread as {"result":[...]}.
        try {
            String callback = jo.optString("Callback", "");
            JSONArray entericon = jo.getJSONArray("AppList");

            int count = entericon == null ? 0 : entericon.length();
            JSONObject callbackData = new JSONObject();
            JSONArray resultData = new JSONArray();

            for (int i = 0; i < count; i++) {
                JSONObject jobject = entericon.getJSONObject(i);
                String packageName = jobject.getString("PackageName");
                String id = jobject.optString("Id", "");
                String apkName = jobject.optString("ApkName", "");
                String installSource = jobject.optString("InstallSource");

                if (!StringUtil.isEmpty(packageName)) {
                    AppStatusInfo as = new AppStatusInfo(packageName, id, apkName, installSource);
                    JSONObject o = as.buildStatusJson(context);

                    if (o != null) {
                        resultData.put(o);
                    }
                }
            }

            callbackData.put("result", resultData);
            final String cb = callback;
            final String vv = callbackData.toString();

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RechargeManager.invokeCallback(wv, cb, vv);
                }
            });
        } catch (JSONException e) {
        }
    }

    public void openPageWithFlag(Activity context, JSONObject jo) {
        // The URL is read from the Data field; a null request or empty URL opens nothing, and true
        // is passed as the flag.
        String url = "";
        if (jo != null)
            url = jo.optString("Data", "");

        if (!StringUtil.isEmpty(url)) {
            EntranceRouter.openUrlWithFlag(context, url, true);
        }
    }

    public void openPage(final Activity context, JSONObject jo) {
        // Same as openPageWithFlag but through EntranceRouter.openUrl without a flag.
        String url = "";
        if (jo != null)
            url = jo.optString("Data", "");

        if (!StringUtil.isEmpty(url)) {
            final String uurl = url;
            EntranceRouter.openUrl(context, uurl);
        }
    }

    public void handleApkAction(Activity context, String action, String data) {
        try {
            // The data is parsed and the task built before the empty check below, so an unparsable
            // data string ends in the logged JSONException.
            JSONObject jo = new JSONObject(data);
            FileDownloadProperty downFileProperty = ApkTaskFactory.fromJsonWithUrl(jo, jo.optString("ApkUrl",""));
            if (StringUtil.isEmpty(action) || StringUtil.isEmpty(data)) {
                return;
            }

            // Open launches the app when its package is installed and otherwise starts the
            // download; install uses the existing file at the task's path, also falling back to a
            // download.
            if (action.equalsIgnoreCase(actionDownload)) {
                // 下载操作
                ApkDownloadHelper.startDownload(context, downFileProperty);
            } else if (action.equalsIgnoreCase(actionOpen)) {
                // 打开操作
                if (downFileProperty.apkInfo != null && OnUIShareListener.isInstalled(context,
                        downFileProperty.apkInfo.getPackageName())) {
                    OnUIShareListener.openApp(context, downFileProperty.apkInfo.getPackageName());
                } else {
                    ApkDownloadHelper.startDownload(context, downFileProperty);
                }
            } else if (action.equalsIgnoreCase(actionInstall)) {
                String filePath = downFileProperty.getFilePath();
                if (FILE.isExist(filePath)) {
                    OnUIShareListener.installApk(context, filePath);
                } else {
                    ApkDownloadHelper.startDownload(context, downFileProperty);
                }
            } else if (action.equalsIgnoreCase(actionPause)) {

                ApkDownloadHelper.pauseDownload(context, downFileProperty);
            } else if (action.equalsIgnoreCase(actionUninstall)) {
            }
        } catch (JSONException e) {
            LOG.e(e);
        }
    }
}
