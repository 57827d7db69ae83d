/*
 * Singleton that fetches a floating ad and a retention-dialog entry per book, shows the floating
 * view over the current activity and sends exposure and click events. fetchAdInfo fills adInfo and
 * retentionInfo and sets dataInitialized; a show request arriving earlier is parked in
 * floatNeedShow/floatNeedShowMode and replayed then. URL callbacks show the float or dialog only
 * on the whole-book purchase path, and close times stored in SPHelperTemp limit each to once per
 * calendar day. The view is tagged with its Activity so it can be found and removed later.
 */
package com.torbedor.ReadComponent.ReadModule.Float;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.EntranceRouter;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.ui.dialog.FloatRetainDialogFragment;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.CachedHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatAdViewManager {
    /**
     * Preference key for the retention dialog's last close time, written by saveDialogCloseTime
     * and read by isRetainAllowedToday.
     */
    private static final String DATE_FLOAT_CONTENT = "FLOAT_VIEW_CLOSE_DIALOG_TS";
    /**
     * Preference key for the floating view's last close time, written by saveFloatCloseTime and
     * read by isFloatAllowedToday.
     */
    private static final String SHOW_FLOAT_CONTENT = "FLOAT_VIEW_CLOSE_FLOAT_TS";
    private static final String TAG = "FloatAdViewManager";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FloatAdViewManager instance;
    /**
     * Both stay null until fetchAdInfo gets a response with code 0; each such response replaces
     * them, with null when its key is missing.
     */
    public FloatAdBean adInfo = null;
    public FloatAdBean retentionInfo = null;
    /**
     * Set by the first good response and cleared by no method here; until it is true, showFloatAd
     * only records a pending request.
     */
    private boolean dataInitialized = false;
    private boolean floatNeedShow = false;
    private int floatNeedShowMode = FloatRootView.MODE_LARGE;
    /**
     * Set after each purchase-page show request in onFloatUrlLoaded, so the buy exposure is sent
     * once until resetFloatShown clears it.
     */
    private boolean floatShown = false;
    //整本购买
    public String wholeBookPath = "order-pro/market/order/wholeBk";
    //充值页
    public String rechargePath = "order-pro/market/recharge";

    /**
     * Set by setBookInfo and copied into every tracking event; chapterId is also overwritten by
     * each URL callback.
     */
    public String bookId;
    public String bookName;
    public String chapterId;

    private FloatAdViewManager() {
    }

    private boolean hasFloatAd() {
        // isValid requires a positive id and non-empty content.
        boolean showFloat = adInfo != null && adInfo.isValid();
        LOG.D(TAG, "showFloat:" + showFloat);
        return showFloat;
    }

    private void showFloatAd(int mode) {
        LOG.D(TAG, "showFloatAd isDataInit:" + dataInitialized + " isFloatViewNeedShow:" +
                floatNeedShow + " floatAdShown:" +
                floatShown);
        Activity activity = APP.getCurrActivity();
        // Without a current activity the request is dropped rather than parked.
        if (activity == null) return;
        // A request made before the data arrives keeps a flag and the mode, and fetchAdInfo
        // replays it in that mode.
        if (dataInitialized) {
            addFloatView(activity, mode);
        } else {
            floatNeedShow = true;
            floatNeedShowMode = mode;
        }
    }

    private boolean hasRetainInfo() {
        boolean showRetain = retentionInfo != null && retentionInfo.isValid();
        LOG.D(TAG, "showRetain:" + showRetain);
        return showRetain;
    }

    /**
     * Checks run in order: old view removed, valid ad, daily limit, data ready; only after all of
     * them is a new view built.
     */
    private void addFloatView(Activity activity, int mode) {
        LOG.D(TAG, "addView");
        // Removing any existing tagged view first keeps a single float per activity; hideFloatAd
        // also clears the pending-show flag.
        hideFloatAd();

        if (!hasFloatAd()) {
            return;
        }

        // After the user closed the float today (saveFloatCloseTime), nothing is shown until the
        // day changes.
        if (!isFloatAllowedToday()) {
            LOG.D(TAG, "当天float展示过了，不再展示");
            return;
        }

        if (!dataInitialized) return;

        LOG.D(TAG, "开始展示");

        FloatRootView rootView = new FloatRootView(activity);
        ViewGroup rootFrameView = (ViewGroup) activity.getWindow().getDecorView();
        // The activity tag is what hideFloatAd and updateFloatVisibility search for with
        // findViewWithTag.
        rootView.setTag(activity);

        //根据mode决定展示
        rootView.setMode(mode);
        // setMode must come first, because the vertical position is computed from the mode's
        // offset.
        rootView.applyPosition();

        rootView.setClickCallback(new FloatRootView.ClickCallback() {
            @Override
            public void onClick() {
                // Opens adInfo.url, and the tracking calls read their ids from adInfo.
                jumpToUrl(0);
                //埋点
                if (mode == FloatRootView.MODE_DEFAULT) trackBuyClick();
                else trackReadClick();
            }
        });
        // The root fills the whole decor view; the inner float is placed by translation inside it.
        rootFrameView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //购买页的曝光埋点只有第一次打开该页面才打
        if (mode == FloatRootView.MODE_DEFAULT) {
            if (!floatShown) trackBuyExposure();
        } else trackReadExposure();
    }

    /**
     * The float trackers take their ids from adInfo and the retain trackers from retentionInfo. If
     * that bean is null, the exception is swallowed and the event is still sent without those
     * fields.
     */
    private void trackBuyClick() {
        JSONObject data = new JSONObject();
        try {
            data.put("page_type", "buy");
            data.put("position", "广告位");
            data.put("page", "购买支付页");
            data.put("book_id", bookId);
            data.put("book_name", bookName);
            data.put("cid", chapterId);
            data.put("aditem_id", adInfo.id);
            data.put("adspot_id", adInfo.adspotId);
            data.put("content", "确认");
        } catch (Exception ignore) {

        }

        BehaviorConfig.onEvent("click_buy_content", data);
    }

    /**
     * Same fields as trackBuyClick, but labelled as the reader page and sent as
     * click_read_content.
     */
    private void trackReadClick() {
        JSONObject data = new JSONObject();
        try {
            data.put("page_type", "read");
            data.put("position", "广告位");
            data.put("page", "阅读器");
            data.put("book_id", bookId);
            data.put("book_name", bookName);
            data.put("cid", chapterId);
            data.put("aditem_id", adInfo.id);
            data.put("adspot_id", adInfo.adspotId);
            data.put("content", "确认");
        } catch (Exception ignore) {

        }

        BehaviorConfig.onEvent("click_read_content", data);
    }

    /**
     * Exposure events carry the same fields as the clicks, without the content entry.
     */
    private void trackBuyExposure() {
        JSONObject data = new JSONObject();
        try {
            data.put("page_type", "buy");
            data.put("position", "广告位");
            data.put("page", "购买支付页");
            data.put("book_id", bookId);
            data.put("book_name", bookName);
            data.put("cid", chapterId);
            data.put("aditem_id", adInfo.id);
            data.put("adspot_id", adInfo.adspotId);
        } catch (Exception ignore) {

        }

        BehaviorConfig.onEvent("get_buy_content", data);
    }

    private void trackReadExposure() {
        JSONObject data = new JSONObject();
        try {
            data.put("page_type", "read");
            data.put("position", "广告位");
            data.put("page", "阅读器");
            data.put("book_id", bookId);
            data.put("book_name", bookName);
            data.put("cid", chapterId);
            data.put("aditem_id", adInfo.id);
            data.put("adspot_id", adInfo.adspotId);
        } catch (Exception ignore) {

        }

        BehaviorConfig.onEvent("get_read_content", data);
    }

    //挽留弹窗曝光埋点
    private void trackRetainExposure() {
        JSONObject data = new JSONObject();
        try {
            data.put("window_name", "1元会员挽留弹窗");
            data.put("book_id", bookId);
            data.put("cid", chapterId);
            data.put("book_name", bookName);
            data.put("aditem_id", retentionInfo.id);
            data.put("adspot_id", retentionInfo.adspotId);
        } catch (Exception ignore) {

        }

        BehaviorConfig.onEvent("pop_window", data);
    }

    /**
     * Looks up the view by the current activity, so a view added to another activity is left in
     * place.
     */
    private void hideFloatAd() {
        LOG.D(TAG, "hideFloatAd");
        clearNeedShow();
        Activity activity = APP.getCurrActivity();
        if (activity == null) return;
        ViewGroup rootFrameView = (ViewGroup) activity.getWindow().getDecorView();
        View view = rootFrameView.findViewWithTag(activity);
        if (view != null) {
            rootFrameView.removeView(view);
        }
    }

    // 单例模式实现核心只有这几行代码
    public static FloatAdViewManager getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads each creating one.
        if (instance == null) {
            synchronized (FloatAdViewManager.class) {
                if (instance == null) {
                    instance = new FloatAdViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the whole-book path matches, by substring; a URL containing the recharge path alone
     * returns false.
     */
    private boolean isTargetUrl(String url) {
        LOG.D(TAG, "url:" + url);
        if (TextUtils.isEmpty(url)) return false;

        if (url.contains(wholeBookPath)) {
            return true;
        }
        return false;
    }

    /**
     * Once saved, isRetainAllowedToday returns false for the rest of the day.
     */
    public void saveDialogCloseTime() {
        SPHelperTemp.getInstance().setLong(DATE_FLOAT_CONTENT, System.currentTimeMillis());
    }

    /**
     * FloatRootView calls this when its close button removes the view.
     */
    public void saveFloatCloseTime() {
        SPHelperTemp.getInstance().setLong(SHOW_FLOAT_CONTENT, System.currentTimeMillis());
    }

    /**
     * Runs on the current handler. Visibility of an existing float is updated for every URL, but a
     * new float is requested only for the purchase path, and floatShown is set even when that
     * request is parked or addFloatView returns early.
     */
    public void onFloatUrlLoaded(String url, String chapterId) {
        APP.getCurrHandler().post(() -> {
            this.chapterId = chapterId;
            // 根据url判断浮窗显示状态
            LOG.D(TAG, "showFloatAd url:" + url);
            updateFloatVisibility(url);
            if (!isTargetUrl(url)) return;

            showFloatAd(FloatRootView.MODE_DEFAULT);
            floatShown = true;
        });
    }

    public void showRetainDialog(String url, String chapterId) {
        this.chapterId = chapterId;
        LOG.D(TAG, "showRetainDialog url:" + url);
        if (!isTargetUrl(url)) return;

        // The check is posted to the handler, while chapterId above is set on the caller's thread.
        APP.getCurrHandler().post(() -> showRetainDialogIfNeeded());
    }

    /**
     * Returns true only when retentionInfo is valid and no dialog close was recorded today.
     */
    public boolean showRetainDialogIfNeeded() {
        if (!hasRetainInfo()) {
            return false;
        }

        if (!isRetainAllowedToday()) {
            LOG.D(TAG, "当天dialog展示过了，不再展示");
            return false;
        }

        //显示挽留弹窗
        Activity activity = APP.getCurrActivity();
        if (activity instanceof AppCompatActivity) {
            // The fragment needs the support fragment manager, so only an AppCompatActivity host
            // gets the dialog.
            FloatRetainDialogFragment.newInstance("", "").show((((AppCompatActivity) activity)).getSupportFragmentManager(), "");
        }
        trackRetainExposure();
        return true;
    }

    public void setBookInfo(String bookId, String bookName, String chapterId) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.chapterId = chapterId;
    }

    /**
     * Purchase URLs make an existing float VISIBLE, recharge URLs set it GONE and other URLs leave
     * it as it was; with no float present nothing changes.
     */
    public void updateFloatVisibility(String url) {
        LOG.D(TAG, "updatePosition:" + url);
        Activity activity = APP.getCurrActivity();
        if (activity == null) return;
        ViewGroup rootFrameView = (ViewGroup) activity.getWindow().getDecorView();
        View viewByTag = rootFrameView.findViewWithTag(activity);
        if (viewByTag instanceof FloatRootView) {
            if (url.contains(wholeBookPath)) {
                viewByTag.setVisibility(View.VISIBLE);
            } else if (url.contains(rechargePath)) {
                viewByTag.setVisibility(View.GONE);
            }
            //不处理，还是原来的展示状态
        }

    }

    /**
     * close selects which content label is sent: the dialog's close action or its claim action.
     */
    public void trackRetainClick(boolean close) {
        JSONObject data = new JSONObject();
        try {
            data.put("window_name", "1元会员挽留弹窗");
            data.put("book_id", bookId);
            data.put("cid", chapterId);
            data.put("book_name", bookName);
            data.put("aditem_id", retentionInfo.id);
            data.put("adspot_id", retentionInfo.adspotId);
            data.put("content", close ? "挽留弹窗关闭" : "立即领取");
        } catch (Exception ignore) {

        }

        BehaviorConfig.onEvent("click_window", data);
    }

    /**
     * Lets the next purchase-page show send its buy exposure again.
     */
    public void resetFloatShown() {
        floatShown = false;
    }

    public void jumpToUrl(int type) {
        LOG.D(TAG, "jumpToUrl");
        Activity activity = APP.getCurrActivity();
        if (activity == null) return;
        // type 0 opens the float ad's url and any other value the retention entry's url; the
        // chosen bean must be non-null.
        String jumpUrl = type == 0 ? adInfo.url : retentionInfo.url;

        EntranceRouter.openUrl(activity, jumpUrl, false);
    }

    /**
     * A stored 0 means never closed, so it is allowed; otherwise it is allowed only when the
     * stored time and now fall on different days per DATE.isSameDayOfMillis.
     */
    public boolean isRetainAllowedToday() {
        long last = SPHelperTemp.getInstance().getLong(DATE_FLOAT_CONTENT, 0);
        long now = System.currentTimeMillis();
        if (last == 0) return true;
        return !DATE.isSameDayOfMillis(last, now);
    }

    /**
     * Same rule as isRetainAllowedToday, applied to the float's close key.
     */
    public boolean isFloatAllowedToday() {
        long last = SPHelperTemp.getInstance().getLong(SHOW_FLOAT_CONTENT, 0);
        long now = System.currentTimeMillis();
        if (last == 0) return true;
        return !DATE.isSameDayOfMillis(last, now);
    }

    /**
     * Before fetchAdInfo succeeds adInfo is null, so a show request here returns at the hasFloatAd
     * check instead of being parked. With data, visible shows in MODE_LARGE and hidden clears the
     * flag and removes the view.
     */
    public void refreshFloatVisible(boolean visible) {
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                LOG.D(TAG, "refreshFloatVisible:" + visible);
                // With no valid float ad, neither branch runs, but a hide request still clears a
                // pending-show flag.
                if (!hasFloatAd()) {
                    if (!visible) floatNeedShow = false;
                    return;
                }

                if (visible) {
                    showFloatAd(FloatRootView.MODE_LARGE);
                } else {
                    floatNeedShow = false;
                    hideFloatAd();
                }
            }
        });
    }

    /**
     * An empty bookId logs and returns without sending. Only event 5 is handled; other events, a
     * non-zero code or a JSON error leave the beans and dataInitialized as they were.
     */
    public void fetchAdInfo(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            LOG.E(TAG, "bookId is null");
            return;
        }

        CachedHttpRequest httpRequest = new CachedHttpRequest();
        String urlPre = URL.appendURLParam(URL.URL_GET_AD_MIXUN + bookId);
        httpRequest.setListener((httpRequest1, iEvent, oParam) -> {
            switch (iEvent) {
                case 5:
                    {
                        String result = (String) oParam;
                        LOG.D(TAG," result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            JSONObject body = jsonObject.optJSONObject("body");
                            if (code == 0 && body != null) {
                                adInfo = FloatAdBean.parse(body.optJSONObject("ad_info"));
                                retentionInfo = FloatAdBean.parse(body.optJSONObject("retention_info"));

                                LOG.D(TAG, "adInfoBean:" + adInfo);
                                LOG.D(TAG, "retentionBean:" + retentionInfo);

                                // Marking data ready before the replay sends showFloatAd straight
                                // to addFloatView instead of parking again.
                                dataInitialized = true;

                                // Replays a request parked by showFloatAd in its saved mode;
                                // addFloatView's hideFloatAd then clears the flag.
                                if (floatNeedShow) {
                                    showFloatAd(floatNeedShowMode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
            }
        });

        try {
            LOG.D(TAG," urlPre:" + urlPre);
            // Exceptions from fetch are swallowed, so a failed send changes no state.
            httpRequest.fetch(urlPre);
        } catch (Exception e) {
        }
    }

    /**
     * Drops a parked show request; hideFloatAd calls it too.
     */
    public void clearNeedShow() {
        floatNeedShow = false;
    }
}
