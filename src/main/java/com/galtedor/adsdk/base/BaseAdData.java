/*
 * Holds one ad's server-supplied fields and turns a user click into reports and a follow-up
 * action: opening a deep link, quick app, app market, landing page or APK download. onClicked
 * reports the click, either at once or after interval_time through a main-thread Handler, and then
 * clickToDownload picks the action from interact_type and the links that are present.
 * handleDstLink and download build the download request, or launch the app instead when it is
 * already installed. The same Handler checks, five seconds after a successful external open,
 * whether the app left the foreground, and it carries the delayed click report that destroy
 * flushes. Conversion and video event URLs in conv_tracks and event_tracks are fired by the
 * onTrack* and onDownload* methods.
 */
package com.galtedor.adsdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import com.galtedor.adsdk.DownloadDialogActivity;
import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.MhTransparentActivity;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.WebViewActivity;
import com.galtedor.adsdk.bean.ClickInfo;
import com.galtedor.adsdk.bean.ClickUrlParams;
import com.galtedor.adsdk.bean.FlowerInfo;
import com.galtedor.adsdk.bean.InteractConfig;
import com.galtedor.adsdk.bean.ShakeInfo;
import com.galtedor.adsdk.comm.AdDescriptionUtil;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.AdLogoHelper;
import com.galtedor.adsdk.comm.AdTrackHelper;
import com.galtedor.adsdk.comm.ApkFileUtils;
import com.galtedor.adsdk.comm.AppContextHelper;
import com.galtedor.adsdk.comm.AppUtil;
import com.galtedor.adsdk.comm.CallbackDispatcher;
import com.galtedor.adsdk.comm.ConfigUtil;
import com.galtedor.adsdk.comm.DeepLinkUtil;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.comm.NetworkUtil;
import com.galtedor.adsdk.comm.PixelReporter;
import com.galtedor.adsdk.comm.ShakeUtil;
import com.galtedor.adsdk.comm.TrackUtil;
import com.galtedor.adsdk.comm.ViewUtil;
import com.galtedor.adsdk.download.DownloadCallbackManager;
import com.galtedor.adsdk.download.DownloadListener;
import com.galtedor.adsdk.download.DownloadManager;
import com.galtedor.adsdk.download.DownloadTaskManager;
import com.galtedor.adsdk.view.ext.DownloadCancelDialog;
import com.galtedor.okdownload.StatusUtil;

import java.util.ArrayList;
import java.util.List;

import popup.PopupDialog;

/**
 * Subclasses reach mContext, mADType, isPkgInstall and innerReportClick directly. Callers must set
 * a context before clicks, because most paths start activities or query app state through it.
 */
public class BaseAdData {

    public static final String TAG = GaltedorSDK.LOG_PREFIX + "BaseAdData";
    /**
     * Values for mADType, set through setAdType. isVideo, getWidth and getHeight compare only
     * against VIDEO, so IMAGE and EXPRESS both use the image dimensions.
     */
    public static final int VIDEO = 1;
    public static final int IMAGE = 0;
    public static final int EXPRESS = 2;
    private static final String APK_SUFFIX = ".apk";

    /**
     * These are the what codes for mHandler messages. Each case in handleMessage casts msg.obj to
     * the type its sender attached.
     */
    private static final int MSG_TRACK_DEEP = 1;
    private static final int MSG_TRACK_DEEP_INTERCEPT = 77;
    private static final int MSG_REPORT_CLICK = 301;
    private static final int MSG_DELAY_CLICK = 3002;
    public String ua;
    public String req_width;
    public String req_height;
    public String ad_id;
    public int demand_ecpm;
    public String demand_app_id;
    public String demand_pos_id;
    public String preload_ttl;
    public String action;
    public String skip;

    public String mime_type;
    public String icon_url;
    public String cover_url;
    public String img_url;
    public String video_url;
    public String video_type;
    public String video_length;
    public String landpage_url;
    public String download_url;
    public String deep_link;
    public String quick_app_link;
    public String market_url;
    public String appstore_package_name;
    public String title;
    public String app_name;
    public String publisher = "";
    public String package_name;
    public String permission = "";
    public String quickapp_store_pkg;
    public int tacking_type;
    public int mhAdType;
    public int is_logic_pixel;
    public int exit_confirm;
    public int market_dp;
    public int dp_h5_cfg_value;
    public int interact_type;
    private int extsdk_interaction_type;
    public int video_width;
    public int video_height;
    public int interval_time;
    public int duration;
    public boolean is_mute = false;
    public String privacy_url = "";
    public String permission_url = "";

    public String loss_notice_url;
    public String win_notice_url;

    public String appinfo = "";
    public String appinfo_url = "";
    public boolean is_full_screen_interstitial;
    public String endcard_html;
    public int crt_type;
    public String description;

    public String app_version;
    public int package_size;
    public int logo_style;
    public int is_magic;


    public int magic_region;
    public int is_magic_close_replace_click;


    public String replace_adid_sim_xy_default_value = "-999";
    public List<String> filter_package_name;
    public List<String> install_package_name;
    public int imageHeight;
    public int imageWidth;
    public List<String> impression_link = new ArrayList<>();
    /**
     * Passed to TrackUtil.reportClick by both the immediate click report and the delayed one.
     */
    public List<String> click_link = new ArrayList<>();
    public int skip_min_time;
    private int adExtType;
    public int click_max_limit = 1;
    public int exp_max_limit = 1;
    public boolean is_mute_visible = true;
    /**
     * Video event URLs grouped by trackIndex. Each onTrackVideo* method fires every URL of each
     * entry whose trackIndex matches its TrackType.
     */
    public List<BaseAdVideoTrackData> event_tracks = new ArrayList<>();
    /**
     * Conversion URLs grouped by convType. They are fired by onTrackDeepLinkOK,
     * onTrackDeepLinkFailed, onTrackDownload, onDownloadStart and onDownloadEnd.
     */
    public List<BaseAdConvData> conv_tracks = new ArrayList<>();
    public int direction;
    private int downloadState;
    private int flower_image_trigger_time;
    private int flower_video_trigger_time;
    private int flower_image_duration_time;
    private int flower_video_duration_time;
    public String endcard_url;
    public int endcard_range;
    /**
     * Cleared by destroy and replaceable through setBaseAdDataContext. toH5 checks it for null;
     * the other paths rely on their own try/catch blocks.
     */
    protected Context mContext;
    /**
     * Registered with DownloadCallbackManager under getDownloadUrl() when download or
     * showDownloadConfirm runs. unregisterInnerDownloadListener removes it under the same key.
     */
    private DownloadListener mhDownloadListener;
    /**
     * Bound to the main looper, so delayed click reports and the deep link check run on the UI
     * thread whichever thread posted them. Any exception thrown inside a case is swallowed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_TRACK_DEEP_INTERCEPT:
                        // Forwards the attached DeepLinkInterceptInfo to CallbackDispatcher
                        // unchanged.
                        DeepLinkInterceptInfo interceptInfo = (DeepLinkInterceptInfo) msg.obj;
                        CallbackDispatcher.getInstance().dispatch(interceptInfo);
                        break;

                    case MSG_TRACK_DEEP:
                        // This runs 5000 ms after a deep link, quick app or market open succeeded.
                        // When AppUtil.isAppForeground returns false, success is tracked; otherwise
                        // failure code "3" is tracked.
                        if (!AppUtil.isAppForeground(mContext)) {
                            onTrackDeepLinkOK();
                        } else {
                            onTrackDeepLinkFailed("3");
                        }
                        break;

                    case MSG_REPORT_CLICK:
                        // Posted by postClickTask. innerReportClick puts the stored url into the
                        // adKey slot of onClicked and extra into curViewType, with navigation off
                        // and no delay, so only the click report runs. The report uses this ad's
                        // width and height as coordinates and a default ClickInfo.
                        if (msg.obj != null) {
                            ClickUrlParams clickUrlParams = (ClickUrlParams) msg.obj;
                            innerReportClick(getWidth(), getHeight(), ClickInfo.getDefault(), clickUrlParams.url,
                                    clickUrlParams.extra, false);
                        }
                        break;
                    case MSG_DELAY_CLICK:
                        if (msg.obj != null) {
                            // This is the same AdSlotInfo held in mClickReportInfo. The message
                            // can still be handled after destroy has set mContext to null, because
                            // refreshClRun queues it just before; the context is therefore passed
                            // through AppContextHelper.getAppContext here.
                            AdSlotInfo clickReportInfo = (AdSlotInfo) msg.obj;
                            Logger.debug(TAG, "click delay report");
                            TrackUtil.reportClick(AppContextHelper.getAppContext(mContext), BaseAdData.this,
                                    clickReportInfo.adType, clickReportInfo.slotIndex, clickReportInfo.adBean, click_link,
                                    clickReportInfo.adId, clickReportInfo.adKey);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Both confirm configs start at -1 (unset). isDownloadConfirmOpen and the
     * isShow*DownloadConfirm checks react only to the value 1.
     */
    private int mDownloadConfirmConfig = -1;
    private int mDownloadConfirmNormalConfig = -1;
    /**
     * The value 1 means autoplay on any network. Any other value, including the default -1, limits
     * autoplay to Wi-Fi in isAutoPlayVideo.
     */
    private int mAdAutoPlayType = -1;
    /**
     * Set by every handleDstLink call and cleared only by cancelClickDownloadConfirm. While it is
     * true, both isShow*DownloadConfirm methods return false.
     */
    private boolean isClickDownloadConfirm = false;
    protected int mADType = IMAGE;
    private int mShowFlowerAnimationType = -1;
    public int magic_type = 0;
    public final static int DOWNLOAD_CONFIRM_NULL = -1;
    public final static int DOWNLOAD_CONFIRM_0 = 0;
    public final static int DOWNLOAD_CONFIRM_1 = 1;

    public final static int FLOWER_ANIMATION_NULL = -1;
    public final static int FLOWER_ANIMATION_0 = 0;
    public final static int FLOWER_ANIMATION_1 = 1;

    /**
     * Assigned only here. isTracking compares it with 1.
     */
    private int download_reason = 1;

    private InteractConfig mAdEffectInfo;
    /**
     * The pending delayed click report. refreshClRun resends it if its message is still queued.
     */
    private AdSlotInfo mClickReportInfo;
    private int mEcpm;
    private int serverPrice;
    private boolean isHasDelayRunnable;
    public int mgad_event;

    /**
     * Copied as showNotify into each AdDownloadParams that handleDstLink builds.
     */
    public boolean isShowDownloadNotify = true;

    /**
     * The context is kept as given. showDownloadCancel uses it as the dialog host only when it is
     * an Activity.
     */
    public BaseAdData(Context context) {
        mContext = context;
    }

    public int getAdExtType() {
        return adExtType;
    }

    public void setAdExtType(int extType) {
        this.adExtType = extType;
    }

    /**
     * 设置image 的地址
     *
     * @param url
     */
    public void setImageUrl(String url) {
        img_url = url;
    }

    /**
     * Only stores the listener. It is attached to the download URL later, in download or
     * showDownloadConfirm, so register before those run.
     */
    public void registerInnerDownloadListener(DownloadListener downloadListener) {
        mhDownloadListener = downloadListener;
    }

    public void sendWinNotification(int winner_bid) {

    }

    public void sendLossNotification(int winner_bid, int lost_bid) {
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int state) {
        this.downloadState = state;
    }

    public String getActionDescription() {
        // Falls back to AdDescriptionUtil's default text when the server sent no action; null and
        // empty are treated alike.
        if (TextUtils.isEmpty(action)) {
            return AdDescriptionUtil.getDefaultDescription(this);
        } else {
            return action;
        }
    }

    /**
     * 获取description
     *
     * @return String
     */
    public String getDesc() {
        // Like the other text getters below, this returns "" for both null and empty, so callers
        // always get a non-null string.
        if (!TextUtils.isEmpty(description)) {
            return description;
        } else {
            return "";
        }
    }

    public String getIconUrl() {
        return icon_url;
    }

    /**
     * 获取图片宽度
     *
     * @return int
     */
    @Keep
    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * 获取图片高度
     *
     * @return int
     */
    @Keep
    public int getImageHeight() {
        return imageHeight;
    }

    @Keep
    public int getVideoHeight() {
        return video_height;
    }

    @Keep
    public int getVideoWidth() {
        return video_width;
    }

    public int getExtInterationType() {
        return extsdk_interaction_type;
    }

    /**
     * 获取作者信息
     *
     * @return String
     */
    public String getPublisher() {
        if (!TextUtils.isEmpty(publisher)) {
            return publisher;
        } else {
            return "";
        }
    }

    /**
     * 获取应用版本号
     *
     * @return String
     */
    public String getAppVersion() {
        if (!TextUtils.isEmpty(app_version)) {
            return app_version;
        } else {
            return "";
        }
    }

    /**
     * 获取应用包名
     *
     * @return String
     */
    public String getPackage() {
        if (!TextUtils.isEmpty(package_name)) {
            return package_name;
        } else {
            return "";
        }
    }

    /**
     * 获取应用包Size
     *
     * @return int
     */
    public int getAppPackSize() {
        return package_size;
    }

    /**
     * 获取权限信息
     *
     * @return String
     */
    public String getPermission() {
        if (!TextUtils.isEmpty(permission)) {
            return permission;
        } else {
            return "";
        }
    }


    /**
     * 获取权限页面链接
     *
     * @return String
     */
    public String getPermissionUrl() {
        if (!TextUtils.isEmpty(permission_url)) {
            return permission_url;
        } else {
            return "";
        }
    }

    /**
     * 获取隐私页面链接
     *
     * @return String
     */
    public String getPrivacyUrl() {
        if (!TextUtils.isEmpty(privacy_url)) {
            return privacy_url;
        } else {
            return "";
        }
    }

    /**
     * 获取应用软件信息页面的链接
     *
     * @return String
     */
    public String getAppInfoUrl() {
        if (!TextUtils.isEmpty(appinfo_url)) {
            return appinfo_url;
        } else {
            return "";
        }
    }

    /**
     * 获取应用软件信息
     *
     * @return String
     */
    public String getAppInfo() {
        if (!TextUtils.isEmpty(appinfo)) {
            return appinfo;
        } else {
            return "";
        }
    }

    /**
     * 获取title
     *
     * @return String
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        } else {
            return "";
        }
    }

    /**
     * 获取应用名称
     *
     * @return String
     */
    public String getAppName() {
        if (!TextUtils.isEmpty(app_name)) {
            return app_name;
        } else {
            return "";
        }
    }

    /**
     * 获取下载链接
     *
     * @return String
     */
    @Keep
    public String getDownloadUrl() {
        if (!TextUtils.isEmpty(download_url)) {
            return download_url;
        } else {
            return "";
        }
    }

    /**
     * 获取落地页链接
     *
     * @return String
     */
    public String getLandPageUrl() {
        if (!TextUtils.isEmpty(landpage_url)) {
            return landpage_url;
        } else {
            return "";
        }
    }

    public String getImgUrl() {
        if (!TextUtils.isEmpty(img_url)) {
            return img_url;
        } else {
            return "";
        }
    }

    /**
     * 获取视频地址
     *
     * @return String
     */
    public String getVideoUrl() {
        if (!TextUtils.isEmpty(video_url)) {
            return video_url;
        } else {
            return "";
        }
    }

    public String getVideoCoverUrl() {
        if (!TextUtils.isEmpty(cover_url)) {
            return cover_url;
        } else {
            return "";
        }
    }

    @Keep
    public int getWidth() {
        // Video ads report the video's size and every other ad type the image size.
        // innerReportClick uses these values as click coordinates.
        if (isVideo()) {
            return getVideoWidth();
        }
        return getImageWidth();
    }

    @Keep
    public int getHeight() {

        if (isVideo()) {
            return getVideoHeight();
        }
        return getImageHeight();
    }

    protected boolean isPkgInstall() {
        // Checks the server's package_name. handleDstLink instead uses its own derived package
        // name, which may come from the fsname parameter.
        return AppUtil.isInstalled(mContext, package_name);
    }

    private boolean isDownloadConfirmOpen() {
        // True for every mhAdType other than 2, and for 2 only when either confirm config is 1.
        // While it is true, download never takes the landing-page detour.
        return mhAdType != 2 || mDownloadConfirmConfig == 1 || mDownloadConfirmNormalConfig == 1;
    }

    private boolean isFilterTacking(Context context, AdDownloadParams params) {
        // Returns true when this ad's download URL has a task in RUNNING or IDLE status, or when
        // ApkFileUtils.shouldFilter says so. In either case download skips the landing-page detour
        // and passes the request to DownloadManager.
        StatusUtil.Status status = DownloadTaskManager.getInstance().getStatus(getDownloadUrl());
        boolean isDownloading = status == StatusUtil.Status.RUNNING
                || status == StatusUtil.Status.IDLE;
        if (isDownloading) {
            return true;
        }
        boolean isInstallPermission = ApkFileUtils.shouldFilter(context, params);
        if (isInstallPermission) {
            return true;
        }
        return false;
    }


    /**
     * 点击下载
     */
    private void clickToDownload(boolean autodownload, boolean isSkipWifiConfirm, boolean isClickDownload) {
        // Attempts run in this order: the deep link first. For interact_type 0 it then tries a
        // quick app and the landing page; for interact_type 1 an app market, the download URL and
        // the landing page. Each successful external open queues MSG_TRACK_DEEP for 5000 ms and
        // returns, and other interact_type values stop after the deep link step.
        Logger.debug(TAG, "deep link: " + deep_link);
        boolean isExistDeepLink = false;
        // When dp_h5_cfg_value is 1, a deep link ad is sent to MhTransparentActivity with both
        // links instead of opening the deep link here. Download ads (interact_type 1) never take
        // that route.
        boolean isDpH5 = dp_h5_cfg_value == 1;
        if (interact_type == 1) {
            isDpH5 = false;
        }
        if (deep_link != null && deep_link.length() > 0) {
            if (isDpH5) {
                AdLog.info(TAG, "deep link and isDpH5 return");
                toH5(true);
                AdLog.debug(TAG, "dp + h5");
                return;
            }
            try {
                Intent intentDeepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(deep_link));
                intentDeepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentDeepLink);
                // Success here only means an activity was started. The delayed MSG_TRACK_DEEP
                // later decides which conversion URLs fire.
                mHandler.sendEmptyMessageDelayed(MSG_TRACK_DEEP, 5000);
                AdLog.debug(TAG, "dp success");
                return;
            } catch (Throwable e) {
                // onTrackDeepLinkFailed catches its own exceptions, so the "3" report below runs
                // only if the logging or that call still throws.
                try {
                    AdLog.error(TAG, "startActivity Throwable", e);
                    onTrackDeepLinkFailed("2");
                } catch (Throwable tr) {
                    AdLog.error(TAG, "deep link Throwable", tr);
                    onTrackDeepLinkFailed("3");
                }
            }
            // 深链存在但打开失败时，不再尝试快应用和应用市场
            isExistDeepLink = true;
        }
        try {
            AdLog.debug(TAG, "int type=" + interact_type);
            // Landing-page ads try the quick app only when no deep link was given. They fall back
            // to the web view when the quick app link is empty or fails to open.
            if (interact_type == 0) {
                Logger.debug(TAG, "quick_app_link=" + quick_app_link + " isExistDeepLink=" + isExistDeepLink + " quickapp_store_pkg=" + quickapp_store_pkg);
                if (!isExistDeepLink && !TextUtils.isEmpty(quick_app_link)) {
                    boolean result = DeepLinkUtil.openQuickApp(mContext, quick_app_link, quickapp_store_pkg);
                    if (result) {
                        AdLog.debug(TAG, "quick_app_link success");
                        mHandler.sendEmptyMessageDelayed(MSG_TRACK_DEEP, 5000);
                        return;
                    } else {
                        AdLog.debug(TAG, "quick_app_link fail");
                    }
                }
                toH5(false);
            } else if (interact_type == 1) {
                Logger.debug(TAG, "market_url=" + market_url + " isExistDeepLink=" + isExistDeepLink + " appstore_package_name=" + appstore_package_name);
                // Like the quick app branch, the market is skipped whenever a deep link was
                // present, even if that deep link failed.
                if (!isExistDeepLink && !TextUtils.isEmpty(market_url)) {
                    boolean result = DeepLinkUtil.openMarket(mContext, market_url, appstore_package_name);
                    if (result) {
                        AdLog.debug(TAG, "market_url success");
                        mHandler.sendEmptyMessageDelayed(MSG_TRACK_DEEP, 5000);
                        return;
                    } else {
                        AdLog.debug(TAG, "market_url fail");
                    }
                }
                // If market_url is empty and download_url is set, the download URL goes to
                // handleDstLink. If download_url and landpage_url are both empty, nothing opens.
                if (!TextUtils.isEmpty(getDownloadUrl())) {
                    AdLog.debug(TAG, "to download: " + getDownloadUrl());
                    handleDstLink(getDownloadUrl(), autodownload, isSkipWifiConfirm, isClickDownload);
                } else if (!TextUtils.isEmpty(getLandPageUrl())) {
                    AdLog.debug(TAG, "toH5: " + getLandPageUrl());
                    toH5(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDstLink(String url) {
        // Uses the defaults: no automatic download, keep the Wi-Fi confirm, and treat the request
        // as a click download.
        handleDstLink(url, false, false, true);
    }

    /**
     * 处理链接跳转
     *
     * @param url             dstlink/downloadurl
     * @param autodownload    是否是自动下载
     * @param isSkipWifiConfirm 是否跳过wifi网络确认
     * @param isClickDownload 是否是点击下载
     */
    private void handleDstLink(String url, boolean autodownload, boolean isSkipWifiConfirm, boolean isClickDownload) {
        try {
            AdLog.debug(TAG, "handle des:");
            // Marked before any checks, so the confirm dialogs stay hidden for this ad even when
            // the app turns out to be installed or parsing throws.
            setIsClickDownloadConfirm();
            Uri u = Uri.parse(url);
            // When present, the fsname query parameter supplies the file name and, from the text
            // before its first underscore, a fallback package name.
            String fsName = u.getQueryParameter("fsname");
            String urlFileName = guessFileNameFromUrl(url);
            String pkgName;
            // Example: package_name empty and a URL ending in ?fsname=com.demo_12 gives pkgName
            // com.demo and fileName com.demo_12.apk. With no fsname and package_name com.demo, the
            // file is com.demo.apk.
            if (!TextUtils.isEmpty(package_name)) {
                pkgName = package_name;
            } else if (!TextUtils.isEmpty(fsName)) {
                pkgName = fsName.split("_")[0];
            } else {
                pkgName = null;
            }
            String fileName = !TextUtils.isEmpty(fsName) ? fsName
                    : !TextUtils.isEmpty(pkgName) ? pkgName + APK_SUFFIX
                    : !TextUtils.isEmpty(urlFileName) ? urlFileName : null;
            if (TextUtils.isEmpty(fileName)) fileName = "dl.apk";
            if (!fileName.endsWith(APK_SUFFIX))
                fileName = fileName.concat(APK_SUFFIX);
            AdLog.debug(TAG, "fsname:" + pkgName + ",fileName = " + fileName);
            // The AdConfig wraps this ad and is passed to the download request as its callback.
            AdConfig adConfig = new AdConfig(this);
            adConfig.setFileName(fileName);
            AdDownloadParams params = new AdDownloadParams.DownloadRequestBuilder().fileName(fileName)
                    .iconUrl(icon_url)
                    .url(url)
                    .appName(app_name)
                    .packageName(pkgName)
                    .showNotify(isShowDownloadNotify)
                    .callback(adConfig)
                    .build();
            // An installed package is launched instead of downloaded, and the method returns even
            // when no launch intent exists. Without a package name this check is skipped and the
            // download always starts.
            if (!TextUtils.isEmpty(pkgName)) {
                if (AppUtil.isInstalled(mContext, pkgName)) {
                    AdLog.debug(TAG, "isInstalled:" + pkgName);
                    try {
                        Intent intentLaunch = AppUtil.getLaunchIntent(mContext, pkgName);
                        if (intentLaunch != null) {
                            mContext.startActivity(intentLaunch);
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                        AdLog.error(TAG, "startActivity:", tr);
                    }
                    return;
                } else {
                    AdLog.debug(TAG, "not isInstalled:" + pkgName);
                }
            } else {
                AdLog.debug(TAG, "download:" + pkgName);
            }
            download(params, autodownload, isSkipWifiConfirm, isClickDownload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String guessFileNameFromUrl(String url) {
        try {
            String fileName = Uri.decode(url);
            if (fileName == null) {
                return null;
            }
            int queryIndex = fileName.indexOf('?');
            // A '?' at index 0 is left in place.
            if (queryIndex > 0) {
                fileName = fileName.substring(0, queryIndex);
            }
            // A trailing slash, or a string with no slash, yields null. An exception yields "".
            // handleDstLink treats both results as missing.
            if (!fileName.endsWith("/")) {
                int index = fileName.lastIndexOf('/') + 1;
                if (index > 0) {
                    return fileName.substring(index);
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 开始下载；导流应用未在下载时改为打开落地页
     *
     * @param params          下载参数
     * @param autodownload    是否下载
     * @param isSkipWifiConfirm 是否跳过wifi网络确认
     * @param isClickDownload 是否点击下载
     */
    private void download(AdDownloadParams params, boolean autodownload, boolean isSkipWifiConfirm, boolean isClickDownload) {
        // Tracking ads whose download is not from a click, and whose confirm dialog is not open,
        // go to the landing page instead. The exception is when isFilterTacking finds the download
        // already active or filtered.
        if (isTracking() && !isClickDownload && !isDownloadConfirmOpen() && params != null
                && !isFilterTacking(mContext, params)) {
            AdLog.debug(TAG, "track h5:");
            toH5(false);
            return;
        }
        // The listener is attached under this ad's download URL before any download call is made.
        if (mhDownloadListener != null) {
            DownloadCallbackManager.getInstance().addListener(getDownloadUrl(), mhDownloadListener);
        }
        if (isClickDownload) {
            // Click downloads use downloadAndUpdate and return when autodownload is set, and
            // downloadOrResume otherwise. Non-click requests go to startDownload with its three
            // extra flags false.
            if (autodownload) {
                AdLog.debug(TAG, "downloadOrPause isClickArea=" + isClickDownload);
                DownloadManager.getInstance().downloadAndUpdate(params, isSkipWifiConfirm);
                return;
            } else {
                DownloadManager.getInstance().downloadOrResume(params, isSkipWifiConfirm);
                AdLog.debug(TAG, "download isClickArea=" + isClickDownload);
            }
        } else {
            AdLog.debug(TAG, "download 2 isClickArea=" + isClickDownload);
            DownloadManager.getInstance().startDownload(params, isSkipWifiConfirm, false, false, false);
        }
    }

    /**
     * With isDpH5 true, the landing page, deep link, ad description and ua go to
     * MhTransparentActivity. With false, only the landing page opens in WebViewActivity. Errors
     * are swallowed.
     */
    private void toH5(boolean isDpH5) {
        try {
            if (mContext != null) {
                AdLog.debug(TAG, "toH5: " + getLandPageUrl() + " isDpH5=" + isDpH5);
                if (isDpH5) {
                    MhTransparentActivity.skipTransparentActivity(mContext,
                            getLandPageUrl(), deep_link, AdDescriptionUtil.getAdDescription(this), ua);
                } else {
                    WebViewActivity.skipWebViewActivity(mContext, getLandPageUrl());
                }
            } else {
                AdLog.info(TAG, "toH5: mContext is null");
            }

        } catch (Exception e) {
        }
    }

    /**
     * 显示取消下载确认弹窗
     */
    public void showDownloadCancel(View anchor, DownloadCancelDialog.CancelListener cancelListener) {
        // The dialog needs an Activity: mContext if it is one, otherwise the Activity found from
        // the anchor view. With neither, nothing is shown.
        Context activity = null;
        if (mContext instanceof Activity)
            activity = mContext;
        if (activity == null) {
            activity = ViewUtil.getActivity(anchor);
        }
        if (activity == null)
            return;
        try {
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.mh_download_cancel_confirm_layout, null);
            // Width is 84% of the screen width, truncated: 1080 px gives 907.
            final PopupDialog dialog = new PopupDialog.Builder(activity)
                    .setView(dialogView)
                    .setOutsideDismiss(true)
                    .setShadowAlpha(0.6f)
                    .setSize((int) (AppUtil.getScreenWidth(mContext) * 0.84f), -1)
                    .setTransparentBackground(true)
                    .create()
                    .showAsDropDown(anchor, 0, 20);
            // Both buttons dismiss the dialog first, then notify the listener if there is one.
            dialogView.findViewById(R.id.mh_cancel).setOnClickListener(v -> {
                try {
                    if (dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cancelListener != null)
                    cancelListener.onCancelClick(v);
            });
            dialogView.findViewById(R.id.mh_ok).setOnClickListener(v -> {
                try {
                    if (dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cancelListener != null)
                    cancelListener.onConfirmClick(v);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showDownloadConfirm() {
        AdLog.debug(TAG, "activity dialog show");
        // Starts DownloadDialogActivity with a fresh AdConfig for this ad. The listener is
        // attached afterwards, under the current download URL.
        DownloadDialogActivity.skipDownloadDialogActivity(mContext, new AdConfig(this));
        if (mhDownloadListener != null)
            DownloadCallbackManager.getInstance().addListener(getDownloadUrl(), mhDownloadListener);
    }

    /**
     * 立即发送尚在等待的延迟点击上报
     */
    private void refreshClRun() {
        try {
            // Acts only if a delayed click is still queued. It drops that message and queues the
            // same AdSlotInfo for immediate handling, so destroy does not lose the report.
            if (mClickReportInfo != null && mHandler.hasMessages(MSG_DELAY_CLICK)) {
                Logger.debug(TAG, "click delay exe now");
                mHandler.removeMessages(MSG_DELAY_CLICK);
                Message message = new Message();
                message.what = MSG_DELAY_CLICK;
                message.obj = mClickReportInfo;
                mHandler.sendMessage(message);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 点击逻辑
     *
     * @param x
     * @param y
     * @param clickinfo
     */
    public void onClicked(int x, int y, ClickInfo clickinfo, String adKey, String curViewType) {
        // Full behaviour: navigation on, treated as a click download, and the report delayed by
        // interval_time.
        onClicked(x, y, clickinfo, adKey, curViewType,
                false, false, true,
                true, true);
    }

    /**
     * 点击逻辑
     *
     * @param x
     * @param y
     * @param clickinfo
     * @param autodownload      是否是自动下载
     * @param isSkipWifiConfirm 是否跳过wifi网络确认
     * @param isClickDownload   是否是点击下载
     */
    public void onClicked(int x, int y, ClickInfo clickinfo,
                          String adKey, String curViewType, boolean autodownload, boolean isSkipWifiConfirm,
                          boolean isClickDownload) {
        // Same as the full overload, with navigation on and the report delayed.
        onClicked(x, y, clickinfo, adKey, curViewType,
                autodownload, isSkipWifiConfirm, true,
                isClickDownload, true);
    }

    /**
     * @param x
     * @param y
     * @param clickinfo
     * @param autodownload      是否是自动下载
     * @param isSkipWifiConfirm 是否跳过wifi网络确认
     * @param mustConvadnClicks 是否执行点击跳转及下载，设置为false则只进行点击上报
     * @param isClickDownload   是否是点击下载
     * @param delayClick        是否延迟 interval_time 后进行点击上报
     */
    public void onClicked(int x, int y, ClickInfo clickinfo, String adKey, String curViewType,
                          boolean autodownload, boolean isSkipWifiConfirm, boolean mustConvadnClicks,
                          boolean isClickDownload, boolean delayClick) {
        AdLog.debug(TAG, "onClicked report");
        try {
            ClickInfo innerClickInfo = null;
            if (clickinfo != null) {
                // Copies the ClickInfo so the delayed report keeps this click's values even if the
                // caller reuses its object. A null ClickInfo is passed on as null.
                innerClickInfo = clickinfo.copy();
            } else {
                AdLog.info(TAG, "click info is null");
            }

            ClickPoint clickPoint = new ClickPoint(x, y);
            AdTrackHelper.reportAd(mContext, this, innerClickInfo);
            // The ClickPoint coordinates are read after reportPixel, and the delayed report uses
            // those values. The immediate report below uses the raw x and y.
            PixelReporter.reportPixel(mContext, clickPoint, innerClickInfo, is_logic_pixel);
            final int clickX = clickPoint.x;
            final int clickY = clickPoint.y;
            // Only interact_type 0 and 1 send the TrackUtil click report and navigate. Other types
            // stop after the reports above.
            if (interact_type == 0 || interact_type == 1) {
                if (delayClick) {
                    // At most one delayed report is pending at a time. A second click within
                    // interval_time ms is not reported again, though it still navigates if
                    // mustConvadnClicks is set. Example: interval_time 500 and clicks at 0 and 300
                    // ms give one report at 500 ms.
                    if (!mHandler.hasMessages(MSG_DELAY_CLICK)) {
                        Logger.debug(TAG, "click delay after=" + interval_time);
                        mClickReportInfo = new AdSlotInfo(clickX, clickY,
                                innerClickInfo, adKey, curViewType);
                        Message message = new Message();
                        message.what = MSG_DELAY_CLICK;
                        message.obj = mClickReportInfo;
                        mHandler.sendMessageDelayed(message, interval_time);
                    } else {
                        Logger.warn(TAG, "click delay has ignore");
                    }
                } else {
                    TrackUtil.reportClick(
                            mContext, this,
                            x, y, innerClickInfo, click_link, adKey, curViewType);

                }

                // Navigation runs right away; it does not wait for the report delay.
                if (mustConvadnClicks) {
                    clickToDownload(autodownload, isSkipWifiConfirm, isClickDownload);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTrackVideoStart() {
        AdLog.debug(TAG, "onTrackVideoStart start");
        try {
            // Fires every URL of each event_tracks entry whose trackIndex equals VIDEO_START,
            // passing ua along. An empty list sends nothing.
            for (int i = 0; i < event_tracks.size(); i++) {
                BaseAdVideoTrackData element = event_tracks.get(i);
                if (element.trackIndex == TrackType.VIDEO_START.getValue()) {
                    for (int index = 0; index < element.trackUrls.size(); index++) {
                        Logger.debug(TAG, "onTrackVideoStart =" + element.trackUrls.get(index));
                        TrackUtil.reportTrack(mContext, element.trackUrls.get(index), ua);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTrackVideoClose() {
        try {
            // Same loop as onTrackVideoStart, matching VIDEO_CLOSE entries.
            for (int i = 0; i < event_tracks.size(); i++) {
                BaseAdVideoTrackData element = event_tracks.get(i);
                if (element.trackIndex == TrackType.VIDEO_CLOSE.getValue()) {
                    for (int index = 0; index < element.trackUrls.size(); index++) {
                        TrackUtil.reportTrack(mContext, element.trackUrls.get(index), ua);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTrackVideoEnd() {
        try {
            AdLog.debug(TAG, "onTrackVideoEnd end");
            // Same loop, matching VIDEO_FINISH entries.
            for (int i = 0; i < event_tracks.size(); i++) {
                BaseAdVideoTrackData element = event_tracks.get(i);
                if (element.trackIndex == TrackType.VIDEO_FINISH.getValue()) {
                    for (int index = 0; index < element.trackUrls.size(); index++) {
                        Logger.debug(TAG, "onTrackVideoEnd =" + element.trackUrls.get(index));
                        TrackUtil.reportTrack(mContext, element.trackUrls.get(index), ua);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTrackDeepLinkOK() {
        try {
            // Called from MSG_TRACK_DEEP when the app is no longer in the foreground. Fires every
            // DPLINK_SUCCESS conversion URL.
            for (int i = 0; i < conv_tracks.size(); i++) {
                BaseAdConvData element = conv_tracks.get(i);
                if (element.convType == TrackType.DPLINK_SUCCESS.getValue()) {
                    for (int index = 0; index < element.convUrls.size(); index++) {
                        String item = element.convUrls.get(index);
                        Logger.debug(TAG, "dp ok url: " + item);
                        TrackUtil.reportTrack(mContext, element.convUrls.get(index), ua);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTrackDeepLinkFailed(String code) {
        try {
            // Fires every DPLINK_FAIL conversion URL in conv_tracks.
            for (int i = 0; i < conv_tracks.size(); i++) {
                BaseAdConvData convdata = conv_tracks.get(i);
                if (convdata.convType == TrackType.DPLINK_FAIL.getValue()) {
                    for (int index = 0; index < convdata.convUrls.size(); index++) {
                        String url = convdata.convUrls.get(index);
                        Logger.debug(TAG, "dp failed url: " + url);
                        TrackUtil.reportTrack(mContext, url, ua);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTrackDownload(TrackType trackType) {
        try {
            Logger.debug("MhDownload", "onTrackDownload  type=" + trackType.toString());
            // The general form of the download trackers. It matches conv_tracks by the given
            // type's value and, unlike the other loops, skips empty URLs. A null trackType throws
            // inside the try, and the exception is only printed.
            for (int i = 0; i < conv_tracks.size(); i++) {
                BaseAdConvData element = conv_tracks.get(i);
                final int type = trackType.getValue();
                if (element.convType == type) {
                    for (int index = 0; index < element.convUrls.size(); index++) {
                        String url = element.convUrls.get(index);
                        Logger.debug("MhDownload", "onTrackDownload  type=" + type + "   url==" + url);
                        if (!TextUtils.isEmpty(url)) {
                            TrackUtil.reportTrack(mContext, url, ua);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDownloadEnd() {
        try {
            // Fires every DOWNLOAD_FINISH conversion URL, empty ones included.
            for (int i = 0; i < conv_tracks.size(); i++) {
                BaseAdConvData element = conv_tracks.get(i);
                if (element.convType == TrackType.DOWNLOAD_FINISH.getValue()) {
                    for (int index = 0; index < element.convUrls.size(); index++) {
                        TrackUtil.reportTrack(mContext, element.convUrls.get(index), ua);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDownloadStart() {
        try {
            // Fires every DOWNLOAD_START conversion URL, empty ones included.
            for (int i = 0; i < conv_tracks.size(); i++) {
                BaseAdConvData element = conv_tracks.get(i);
                if (element.convType == TrackType.DOWNLOAD_START.getValue()) {
                    for (int index = 0; index < element.convUrls.size(); index++) {
                        TrackUtil.reportTrack(mContext, element.convUrls.get(index), ua);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DownloadInfos 是否在下载中
     *
     * @return
     */
    @Keep
    public boolean isDownloading() {
        // Only RUNNING counts. An IDLE task is not treated as downloading here, though
        // isFilterTacking treats it as active.
        return DownloadTaskManager.getInstance().getStatus(getDownloadUrl()) == StatusUtil.Status.RUNNING;
    }

    /**
     * @param adType video image
     */
    public void setAdType(int adType) {
        mADType = adType;
    }

    /**
     * 是否为视频广告
     *
     * @return boolean
     */
    public boolean isVideo() {
        // Only VIDEO counts; IMAGE, EXPRESS and any other value return false.
        return mADType == VIDEO;
    }

    public int getAdType() {
        return mADType;
    }

    public void destroy() {
        // Order matters: the pending click is flushed and the listener removed, which needs
        // getDownloadUrl, before the context is dropped.
        refreshClRun();
        unregisterInnerDownloadListener();
        mContext = null;
    }

    /**
     * 下载应用
     */
    public void downloadApp() {
        // These three methods skip the deep link and market steps and go straight to handleDstLink
        // with the download URL. An installed package is launched instead.
        handleDstLink(getDownloadUrl(), false, false, true);
    }

    /**
     * 自动下载
     */
    public void downloadAppAuto() {
        // autodownload true makes download use downloadAndUpdate.
        handleDstLink(getDownloadUrl(), true, false, true);
    }

    /**
     * 自动下载，跳过wifi网络确认
     */
    public void downloadAppSkipWifi() {
        // Also passes isSkipWifiConfirm true through to DownloadManager.
        handleDstLink(getDownloadUrl(), true, true, true);
    }

    public void unregisterInnerDownloadListener() {
        if (mhDownloadListener != null) {
            // Removal is keyed by the current download URL, so it must match the URL used when the
            // listener was added.
            DownloadCallbackManager.getInstance().removeListener(getDownloadUrl(), mhDownloadListener);
            mhDownloadListener = null;
        }
    }

    public void postClickTask(String url, String adKey) {
        try {
            Message message = new Message();
            message.what = MSG_REPORT_CLICK;
            message.obj = new ClickUrlParams(url, adKey);
            // The delay comes from ConfigUtil.getReportDelay. When the message fires, the click is
            // only reported, with no navigation.
            mHandler.sendMessageDelayed(message, ConfigUtil.getReportDelay());
        } catch (Exception e) {
        }
    }

    /**
     * 是否处于自动播放状态
     * 若设置为自动播放，则一直自动播放
     * 否则仅在Wifi状态下自动播放
     *
     * @return
     */
    public boolean isAutoPlayVideo() {
        // Example: with the default -1 this returns false on mobile data and true on Wi-Fi. After
        // setAutoPlay it returns true on any network.
        if (mAdAutoPlayType == 1) {
            return true;
        } else {
            if (NetworkUtil.isWifi(mContext)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isTracking() {
        return download_reason == 1;
    }

    public void setMobileNetworkAutoPlay(int type) {
        mAdAutoPlayType = type;
    }

    public void setAutoPlay() {
        mAdAutoPlayType = 1;
    }

    public void setDownloadConfirmConfig(int type) {
        mDownloadConfirmConfig = type;
    }

    public void setDownloadConfirmNormalConfig(int type) {
        mDownloadConfirmNormalConfig = type;
    }


    public void setIsClickDownloadConfirm() {
        isClickDownloadConfirm = true;
    }

    public void cancelClickDownloadConfirm() {
        isClickDownloadConfirm = false;
    }

    public boolean isShowDownloadConfirm() {
        // Returns false once handleDstLink has run, until cancelClickDownloadConfirm is called.
        // Otherwise it is true when the confirm config is 1 and the package is missing. It is also
        // true on mobile data when the URL is not RUNNING and the package is missing.
        if (!isClickDownloadConfirm) {
            if (mDownloadConfirmConfig == 1 && !isPkgInstall()) {
                Logger.debug("MhDownload", "---pkg----" + package_name + " not install");
                return true;
            } else if (NetworkUtil.isMobileNetwork(mContext) && !isDownloading() && !isPkgInstall()) {
                Logger.debug("MhDownload", "-mobile net --pkg----" + package_name + " not install");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean isShowNormalDownloadConfirm() {
        // Same rules as isShowDownloadConfirm, with mDownloadConfirmNormalConfig in place of
        // mDownloadConfirmConfig.
        if (!isClickDownloadConfirm) {
            if (mDownloadConfirmNormalConfig == 1 && !isPkgInstall()) {
                Logger.debug("MhDownload", "---pkg----" + package_name + " not install");
                return true;
            } else if (NetworkUtil.isMobileNetwork(mContext) && !isDownloading() && !isPkgInstall()) {
                Logger.debug("MhDownload", "-mobile net --pkg----" + package_name + " not install");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Keep
    public void cancelDownload() {
        // An empty download URL is not passed to DownloadManager.
        if (!TextUtils.isEmpty(getDownloadUrl()))
            DownloadManager.getInstance().cancelDownload(getDownloadUrl());
    }

    public void closeDownloadConfirmConfig() {
        // Sets 0 rather than the unset -1. Either value turns off the config branch of
        // isShowDownloadConfirm and isDownloadConfirmOpen.
        mDownloadConfirmConfig = 0;
    }

    public Context getContext() {
        return mContext;
    }


    public void setBaseAdDataContext(Context context) {
        mContext = context;
    }

    /**
     * 获取下载状态
     *
     * @return
     */
    @Keep
    public StatusUtil.Status getDownloadTaskState() {
        // Returns whatever okdownload status the URL has, including IDLE, unlike isDownloading.
        return DownloadTaskManager.getInstance().getStatus(getDownloadUrl());
    }

    public void setExtShakeCfg(int cfg) {
        extsdk_interaction_type = cfg;
    }

    public void setFlowerAnimationType(int type, int imageDurationTime,
                                       int vdDurationTime, int imageTime, int vdTime) {
        // Stores one animation type plus separate image and video timing values. getMhFlowerInfo
        // picks the image or video pair by isVideo.
        mShowFlowerAnimationType = type;
        flower_image_duration_time = imageDurationTime;
        flower_video_duration_time = vdDurationTime;
        flower_image_trigger_time = imageTime;
        flower_video_trigger_time = vdTime;
    }

    public FlowerInfo getMhFlowerInfo() {
        int animationTime;
        int triggerTime;
        if (isVideo()) {
            animationTime = flower_video_trigger_time;
            triggerTime = flower_video_duration_time;

        } else {
            animationTime = flower_image_trigger_time;
            triggerTime = flower_image_duration_time;
        }

        FlowerInfo flowerInfo = new FlowerInfo(mShowFlowerAnimationType, triggerTime, animationTime);
        return flowerInfo;
    }

    public void setServerPrice(int price) {
        serverPrice = price;
    }

    public int getServerPrice() {
        return serverPrice;
    }

    public void setEcpm(int ecpm) {
        mEcpm = ecpm;
    }

    public int getEcpm() {
        return mEcpm;
    }

    public int getIdentity() {
        // Based on hashCode, so it is only as distinct as hashCode is; two objects may share a
        // value.
        return hashCode();
    }


    @DrawableRes
    public int getAdLogoDrawableRes() {
        // All three logo lookups are keyed by the server's logo_style.
        return AdLogoHelper.getDrawableRes(logo_style);
    }

    public int getAdLogoImageDrawableRes() {
        return AdLogoHelper.getImageDrawableRes(logo_style);
    }

    public String getAdLogoName() {
        return AdLogoHelper.getName(logo_style);
    }

    public void setMute(boolean mute) {
        is_mute = mute;
    }

    public void setMuteVisible(boolean muteVisible) {
        is_mute_visible = muteVisible;
        Logger.debug(TAG, "setMuteVisible==" + is_mute_visible);
    }

    /**
     * 是否是下载类型广告
     *
     * @return true为下载，false为跳转页面
     */
    public boolean isDownloadType() {
        // interact_type 1 is the clickToDownload branch that tries the market and the download
        // URL. Every other value returns false here.
        return interact_type == 1;
    }

    public void onUserCancelJdJump() {
    }

    public void setInteractionEffect(InteractConfig effect) {
        // Stored as given. A null effect makes both shake checks below return false.
        mAdEffectInfo = effect;
        if (mAdEffectInfo != null) {
            Logger.debug(TAG, "setInteractionEffect interactionType=" + mAdEffectInfo.interactionType);
        }
    }

    public InteractConfig getInterfaceEffect() {
        return mAdEffectInfo;
    }

    @Keep
    public boolean isShakeInterfaceEffect() {
        if (mAdEffectInfo != null) {
            Logger.debug(TAG, "type=" + mAdEffectInfo.interactionType);
        }
        // isShakeInterfaceEffect checks for interactionType 3, and isClickShakeInterfaceEffect
        // checks for 4.
        if (mAdEffectInfo != null && mAdEffectInfo.interactionType == 3) {
            return true;
        } else {
            return false;
        }
    }

    @Keep
    public boolean isClickShakeInterfaceEffect() {
        return mAdEffectInfo != null && mAdEffectInfo.interactionType == 4;
    }

    public ShakeInfo getShakeInfo() {
        // Only interactionType 3 copies threshold, count, interval and delay from the config, plus
        // ShakeUtil's value. Every other case, including a null config, gets ShakeInfo(0, 0, 1,
        // 1).
        if (mAdEffectInfo != null && mAdEffectInfo.interactionType == 3) {
            return new ShakeInfo(mAdEffectInfo.shakeThreshold, mAdEffectInfo.shakeCount,
                    mAdEffectInfo.shakeInterval, mAdEffectInfo.shakeDelay, ShakeUtil.getShakeValue(this));
        }
        return new ShakeInfo(0, 0, 1, 1);
    }

    protected void innerReportClick(int x, int y, ClickInfo clickInfo, String url, String urlKey, boolean delayClick) {
        // A report-only click: navigation off and click download on, with the caller choosing
        // whether the report is delayed.
        onClicked(x, y, clickInfo, url, urlKey, false, false, false, true, delayClick);
    }

    public void postDelayed(Runnable runnable, long time) {
        try {
            // The runnable runs on the main looper. A failure to post it is ignored.
            mHandler.postDelayed(runnable, time);
        } catch (Exception e) {
        }

    }
}
