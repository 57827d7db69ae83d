/*
 * Adapts the GDT rewarded-video SDK to the RewardAdapter contract. load builds a RewardVideoAD
 * whose listener turns SDK events into RewardAdCallback calls and AdReporter events; show plays
 * the ad; the bidding methods send win or loss notices through BidReporter. When the video is
 * cached, the adapter derives several prices from the ad's eCPM and the config's bid type, floor,
 * default eCPM, fixed price and discount, then accepts the ad or rejects it against the floor.
 * When the hide-on-stop option is on, application lifecycle callbacks are registered at show and
 * removed on destroy, close or release. The fields set in load are read by the reports, the price
 * helpers and the callbacks, so load has to run first.
 */
package ad.reward;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import manager.AdContextManager;
import bidding.BidReporter;

import app.permissions.AdLog;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

import w9.AdConfig;
import model.AdInfo;
import model.PriceInfo;

public class GdtRewardVideoAdapter implements RewardAdapter {
    private static final String TAG = "galtedor_RVAI";

    /**
     * Taken from the config in load and passed to every AdReporter call and to AdContextManager.
     */
    private Context context;
    private AdConfig adParams;
    /**
     * Set in load and cleared by release. Every callback checks it for null, so events that arrive
     * after release are dropped quietly.
     */
    private RewardAdCallback listener;
    private RewardVideoAD rewardVideoAd = null;

    /**
     * Filled from config.getAdType() in load and sent as the session argument of every report.
     */
    private int sessionId = 0;
    private String sceneCode;
    private String sourceName;
    private String posId;
    private String placementId;
    private String extraId;
    /**
     * Stays null until onVideoCached generates it. Load, show and click reports sent earlier carry
     * null, and so do getBidId and buildAdInfo.
     */
    private String traceId;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * The SDK activity captured in onADExpose. It stays null unless its class name is in the
     * com.qq.e.ads package, and the lifecycle callbacks act only on this instance.
     */
    private Activity mActivity;
    /**
     * Decor view children captured at stop, keyed by their original child index so that resume can
     * reinsert each one at the same position.
     */
    private SparseArray<View> viewsToRemove;

    /**
     * Picks the settlement price by bid type: 0 and 2 use the fixed price and 1 uses the
     * discounted eCPM. An unknown type returns 0, and so does any exception, for example adParams
     * being null before load.
     */
    private int resolveSettlePrice(RewardVideoAD ad) {
        try {
            if (adParams.getBidType() == 0) return adParams.getFixedPrice();
            if (adParams.getBidType() == 1) return getDiscountedPrice(ad);
            if (adParams.getBidType() == 2) return adParams.getFixedPrice();
        } catch (Exception e) {}
        return 0;
    }

    /**
     * True only for bid type 1 when neither the ad's eCPM nor the configured default is at least
     * 1. For example, a raw eCPM of 0 with a default of 0 gives true.
     */
    private boolean isEcpmInvalid(RewardVideoAD ad) {
        try {
            if (adParams.getBidType() == 1 && getEcpmOrDefault(ad) < 1) return true;
        } catch (Exception e) {}
        return false;
    }

    /**
     * Uses the same 3 and 1 pair that every AdReporter call passes. bidId is the traceId, so it is
     * null before onVideoCached.
     */
    private AdInfo buildAdInfo() {
        AdInfo info = new AdInfo();
        info.adType = 1;
        info.platform = 3;
        info.bidId = getBidId();
        info.placementId = placementId;
        info.extraId = extraId;
        info.sceneCode = sceneCode;
        return info;
    }

    // Detaches the decor view's children while the GDT activity is stopped and restores them on resume.
    private Application.ActivityLifecycleCallbacks getLifecycleCallbacks(){
        // Lazy creation returns the same instance on every call until unregisterLifecycleCallbacks
        // resets the field to null.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                }
                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    try {
                        if (adParams.isHideOnStopEnabled()) {
                            AdLog.debug(TAG, "onActivityResumed activity=" + activity + "   mActivity==" + mActivity);
                            if (mActivity == null) return;
                            // Only the captured ad activity is handled, so other activities
                            // resuming in the app leave their own views alone.
                            if (activity == mActivity) {
                                AdLog.debug(TAG, "onActivityResumed");
                                if (viewsToRemove != null && viewsToRemove.size() > 0) {
                                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                                    AdLog.info(TAG, "decorView addView size=" + viewsToRemove.size());
                                    // SparseArray iterates keys in ascending order. Each view
                                    // therefore goes back at an index that is already valid: keys
                                    // 0, 1, 2 rebuild the children in their original order.
                                    for (int i = 0; i< viewsToRemove.size(); i++) {
                                        int index = viewsToRemove.keyAt(i);
                                        View view = viewsToRemove.valueAt(i);
                                        decorView.addView(view,index);
                                    }
                                }
                            }
                        }
                    } catch (Exception e){
                    }

                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    try {
                        if (adParams.isHideOnStopEnabled()) {
                            AdLog.debug(TAG, "onActivityStopped activity=" + activity + "   mActivity==" + mActivity);
                            if (mActivity == null) return;
                            if (activity == mActivity) {
                                // A fresh snapshot is taken on every stop, so a resume always
                                // reinserts the children removed by the latest stop.
                                viewsToRemove = new SparseArray<>();
                                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                                for (int i = 0; i < decorView.getChildCount(); i++) {
                                    viewsToRemove.put(i, decorView.getChildAt(i));
                                }
                                AdLog.info(TAG, "decorView remove size=" + viewsToRemove.size());
                                // All children are detached at once after the snapshot. Removing
                                // them inside the loop would shift the indices that the loop
                                // reads.
                                decorView.removeAllViews();
                            }
                        }
                    } catch (Exception e){
                    }


                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    try {
                        if (adParams.isHideOnStopEnabled()) {
                            AdLog.debug(TAG, "onActivityStopped activity=" + activity + "   mActivity==" + mActivity);
                            // Destroying the captured activity ends the ad session. Unregistering
                            // here drops the references to the activity and its views.
                            if (activity == mActivity) {
                                AdLog.info(TAG, "onActivityDestroyed");
                                unregisterLifecycleCallbacks();
                            }
                        }
                    } catch (Exception e){
                    }

                }
            };
        }
        return lifecycleCallbacks;
    }

    /**
     * Does nothing unless hide-on-stop is enabled and the application is available.
     */
    private void registerLifecycleCallbacks() {
        try {
            if (adParams.isHideOnStopEnabled()) {
                Application application = MhExtSdk.getApplication();
                if (application != null) {
                    // The null check keeps repeated show calls from registering the same callbacks
                    // twice. A new registration is possible only after unregister resets the
                    // field.
                    if (lifecycleCallbacks == null) {
                        AdLog.debug(TAG, "-----registerActivityLifecycleCallbacks-----------");
                        lifecycleCallbacks = getLifecycleCallbacks();
                        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                }
            }else{
                AdLog.debug(TAG, "-----not sen-----------");
            }
        } catch (Exception e){
        }

    }

    /**
     * Clears the callbacks, the captured activity and the saved views even when there is no
     * application to unregister from, so the next show starts clean.
     */
    private void unregisterLifecycleCallbacks() {
        try {
            Application application = MhExtSdk.getApplication();
            if (application != null && lifecycleCallbacks != null) {
                AdLog.debug(TAG, "-----unregisterActivityLifecycleCallbacks-----------");
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            lifecycleCallbacks = null;
            mActivity = null;
            viewsToRemove = null;
        } catch (Exception e){
        }

    }

    /**
     * Returns the SDK's raw eCPM with no fallback. A null ad or an exception gives 0, and the
     * bidding methods use that to skip their notices.
     */
    private int getAdEcpm(RewardVideoAD ad) {
        int result = 0;
        if (ad != null) {
            try {
                result = ad.getECPM();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * The configured pricing fields are copied only when adParams is set; otherwise they keep
     * PriceInfo's default values. The five arguments are the derived prices, in the order the
     * callers compute them.
     */
    private PriceInfo buildReportParams(int pi, int price2, int settle3, int adecpm, int discount) {
        PriceInfo info = new PriceInfo();
        if (adParams != null) {
            info.floorPrice = adParams.getFloorPrice();
            info.defaultEcpm = adParams.getDefaultEcpm();
            info.fixedPrice = adParams.getFixedPrice();
            info.bidType = adParams.getBidType();
            info.discount = adParams.getDiscount();
        }
        info.ecpm = pi;
        info.modePrice = price2;
        info.settlePrice = settle3;
        info.rawEcpm = adecpm;
        info.discountedPrice = discount;
        return info;
    }

    /**
     * Sends a loss for the adapter's current ad, passing the result code and the scaled eCPM of
     * the given ad as the price. Any Throwable is swallowed so that bidding reports never break
     * the load flow.
     */
    private void sendBidResult(RewardVideoAD ad, int result) {
        try {
            if (rewardVideoAd != null) {
                BidReporter.sendLoss(rewardVideoAd, result, getScaledEcpm(ad));
            }
        } catch (Throwable t) {
        }
    }

    // --- Price extraction methods ---

    private int getModePrice(RewardVideoAD ad) {
        int modePrice = 0;
        try {
            // Bid type 0 returns -1, which keeps it apart from the 0 that an unknown type or an
            // exception returns.
            if (adParams.getBidType() == 0) {
                return -1;
            } else if (adParams.getBidType() == 1) {
                modePrice = getDiscountedPrice(ad);
            } else if (adParams.getBidType() == 2) {
                modePrice = adParams.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return modePrice;
    }

    /**
     * Falls back to the configured default when the SDK reports less than 1. For example, a raw
     * eCPM of 0 with a default of 500 gives 500. A null ad gives 0 rather than the default.
     */
    private int getEcpmOrDefault(RewardVideoAD ad) {
        int result = 0;
        if (ad != null) {
            try {
                int ecpm = ad.getECPM();
                result = ecpm < 1 ? adParams.getDefaultEcpm() : ecpm;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Multiplies the eCPM or default by PriceUtil's bid scale and truncates. For example, a scale
     * of 1.1 times 500 gives 550.
     */
    private int getScaledEcpm(RewardVideoAD ad) {
        return (int) (PriceUtil.getBidScale() * getEcpmOrDefault(ad));
    }

    private int getDiscountedPrice(RewardVideoAD ad) {
        int result = 0;
        try {
            // Applies the discount ratio and clamps the result at 0, truncating toward zero. For
            // example, an eCPM of 1000 with a ratio of 0.2 gives 800, and a ratio above 1 gives 0.
            result = Math.max((int) (getEcpmOrDefault(ad) * (1.0f - PriceUtil.toDiscountRatio(adParams.getDiscount()))), 0);
        } catch (Exception e) {
        }
        return result;
    }

    // --- RewardAdapter interface ---

    @Override
    public void release() {
        // The callback is dropped and any registered lifecycle callbacks are removed. The loaded
        // ad remains in place.
        listener = null;
        // Unregistering also drops the captured activity and the saved views, so a released
        // adapter keeps no reference to the ad activity.
        unregisterLifecycleCallbacks();
    }

    @Override
    public void show(Context context) {
        try {
            AdLog.debug(TAG, "showGdtRewardVideoAd");
            // Shows only a loaded ad that the SDK still reports as valid. Otherwise the listener
            // receives show error 100166 and nothing is displayed.
            if (rewardVideoAd != null && rewardVideoAd.isValid()) {
                // Registration happens before showAD, so the callbacks are already in place when
                // the SDK activity starts and later stops.
                registerLifecycleCallbacks();
                rewardVideoAd.showAD();
            } else {
                AdLog.debug(TAG, "showGdtRewardVideoAd error");
                if (listener != null) {
                    listener.onShowError(100166);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onShowError(100166);
            }
        }
    }

    @Override
    public void load(AdConfig config, RewardAdCallback callback) {
        // These three fields are assigned before the SDK check, so the failure callback below can
        // reach the listener.
        this.context = config.getContext();
        this.listener = callback;
        this.adParams = config;

        // Stops with error 100162 when the GDT SDK is unavailable. No ad object is created, so
        // later show calls report 100166.
        if (!SdkChecker.isGdtAvailable()) {
            AdLog.debug(TAG, "getAd, gdt aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
            return;
        }

        try {
            sessionId = config.getAdType();
            sceneCode = this.adParams.getSceneCode();
            sourceName = this.adParams.getSourceName();
            posId = this.adParams.getPosId();
            placementId = config.getPlacementId();
            extraId = config.getExtraId();

            // The shakable flag is set through GlobalSetting, which is process-wide rather than
            // per ad. It is set here for shakable ads and cleared for the others.
            if (!config.isShakeDisabled() && config.isShakable()) {
                Map<String, String> userData = new HashMap<>();
                userData.put("shakable", "1");
                AdLog.debug(TAG, "gdt shakable open");
                GlobalSetting.setExtraUserData(userData);
            } else {
                GlobalSetting.setExtraUserData(new HashMap<String, String>());
            }

            AdContextManager.getInstance().init(context, config);

            // Captured by the listener and sent as the type argument of the load success and
            // failure reports.
            final int adType = config.getBidType();

            // The SDK calls this listener. Prices are recomputed from rewardVideoAd at each event,
            // so every report reflects the eCPM at that moment.
            RewardVideoADListener rewardadListener = new RewardVideoADListener() {
                @Override
                public void onADClick() {
                    AdLog.debug(TAG, "gdt onADClick");

                    if (listener != null) {
                        listener.onAdClick(buildAdInfo());
                    }

                    // The click report includes prices only when the ad object exists. Failures
                    // here are swallowed after the listener has already been told.
                    try {
                        if (rewardVideoAd != null) {
                            int ecpmParam = getEcpmOrDefault(rewardVideoAd);
                            int modeParam = getModePrice(rewardVideoAd);
                            int settleParam = resolveSettlePrice(rewardVideoAd);
                            int adEcpmParam = getAdEcpm(rewardVideoAd);
                            int discountParam = getDiscountedPrice(rewardVideoAd);
                            PriceInfo info = buildReportParams(ecpmParam, modeParam, settleParam, adEcpmParam, discountParam);

                            AdReporter.reportClick(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId, info);
                        } else {
                            AdReporter.reportClickWithoutPrice(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onADClose() {
                    AdLog.debug(TAG, "gdt onADClose");
                    // If no SDK activity was captured, there will be no destroy event to
                    // unregister on, so the callbacks are removed at close instead.
                    if (mActivity == null) {
                        unregisterLifecycleCallbacks();
                    }
                    if (listener != null) {
                        listener.onADClose();
                    }
                }

                @Override
                public void onADExpose() {
                    AdLog.debug(TAG, "gdt onADExpose");
                    try {
                        AdLog.debug(TAG, "onADShow " + adParams.isHideOnStopEnabled());
                        // The topmost activity is taken at exposure time. It is kept only if it
                        // belongs to the com.qq.e.ads package, so the host app's own screen is
                        // never hidden.
                        if (adParams.isHideOnStopEnabled()) {
                            Activity act = MhExtSdk.getCurrentTopActivity();
                            if (act != null) {
                                String name = act.getClass().getName();
                                boolean isGdt = name.contains("com.qq.e.ads");
                                AdLog.debug(TAG, "activity name=" + name + "  contains=" + isGdt);
                                if (isGdt) {
                                    mActivity = act;
                                    AdLog.info(TAG, "get gdt activity=" + mActivity);
                                } else {
                                    AdLog.debug(TAG, "not gdt activity ignored");
                                }
                            }
                            AdLog.debug(TAG, "mActivity " + mActivity);
                        }
                    } catch (Throwable t) {
                    }
                }

                @Override
                public void onADLoad() {
                    AdLog.debug(TAG, "gdt onADLoad");
                }

                @Override
                public void onADShow() {
                    AdLog.debug(TAG, "gdt onADShow");

                    // The listener's onAdShow and the impression report get the same PriceInfo.
                    // Without an ad, only the price-free impression is reported and the listener
                    // is not called.
                    if (rewardVideoAd != null) {
                        int ecpmParam = getEcpmOrDefault(rewardVideoAd);
                        int modeParam = getModePrice(rewardVideoAd);
                        int settleParam = resolveSettlePrice(rewardVideoAd);
                        int adEcpmParam = getAdEcpm(rewardVideoAd);
                        int discountParam = getDiscountedPrice(rewardVideoAd);
                        PriceInfo info = buildReportParams(ecpmParam, modeParam, settleParam, adEcpmParam, discountParam);

                        if (listener != null) {
                            listener.onAdShow(info, buildAdInfo());
                        }
                        AdReporter.reportImpression(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId, info);
                    } else {
                        AdReporter.reportImpressionWithoutPrice(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId);
                    }
                }

                @Override
                public void onError(AdError adError) {
                    AdLog.debug(TAG, "gdt onError=" + adError.getErrorCode());
                    // SDK error 4015 is passed on as show error 100166. Every other SDK error
                    // becomes load error 100167.
                    if (adError.getErrorCode() == 4015) {
                        if (listener != null) {
                            listener.onShowError(100166);
                        }
                    } else {
                        if (listener != null) {
                            listener.onADError(100167);
                        }
                    }
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    AdLog.debug(TAG, "gdt onReward");
                    if (listener != null) {
                        listener.onReward();
                    }
                }

                @Override
                public void onVideoCached() {
                    AdLog.debug(TAG, "gdt onVideoCached");

                    try {
                        // The trace ID is generated before any report, so the load result and
                        // every later report share it.
                        traceId = FeePresenter.generateId();

                        int ecpmParam = getEcpmOrDefault(rewardVideoAd);
                        int modeParam = getModePrice(rewardVideoAd);
                        int settleParam = resolveSettlePrice(rewardVideoAd);
                        int adEcpmParam = getAdEcpm(rewardVideoAd);
                        int discountParam = getDiscountedPrice(rewardVideoAd);
                        PriceInfo info = buildReportParams(ecpmParam, modeParam, settleParam, adEcpmParam, discountParam);

                        MhExtSdk.logi(TAG, "filP=" + adParams.getFloorPrice());
                        MhExtSdk.logi(TAG, "gdt type=" + adParams.getBidType()
                                + " p1=" + ecpmParam + " p2=" + modeParam + " p3=" + settleParam);

                        // A floor above 0 turns on bid filtering. With a floor of 0 or less, the
                        // ad is accepted whatever its price.
                        if (adParams.getFloorPrice() > 0) {
                            // An invalid bid-type-1 price is checked first and reported with
                            // reason 5; a price below the floor is reported with reason 1. Both
                            // send a loss with code 0 and error 100168.
                            if (isEcpmInvalid(rewardVideoAd)) {
                                AdLog.debug(TAG, "gdt invalid fail");
                                sendBidResult(rewardVideoAd, 0);
                                AdReporter.reportLoadFail(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId, 5, adType, info);
                                if (listener != null) {
                                    listener.onADError(100168);
                                }
                            } else if (ecpmParam < adParams.getFloorPrice()) {
                                AdLog.debug(TAG, "gdt  final price load bidding fail");
                                sendBidResult(rewardVideoAd, 0);
                                AdReporter.reportLoadFail(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId, 1, adType, info);
                                if (listener != null) {
                                    listener.onADError(100168);
                                }
                            } else {
                                AdLog.debug(TAG, "gdt  final price bidding success");
                                AdReporter.reportLoadSuccess(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId, 2, adType, info);
                                if (listener != null) {
                                    AdLog.debug(TAG, "onVideoCached ECPM > FinalPrice");
                                    listener.onADCached();
                                }
                            }
                        } else {
                            // Without a floor, success is reported with code 1 instead of the 2
                            // used when the ad passes a floor.
                            AdReporter.reportLoadSuccess(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId, 1, adType, info);
                            if (listener != null) {
                                AdLog.debug(TAG, "gdt no final price load success");
                                listener.onADCached();
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure while pricing or reporting is treated as a load failure with
                        // reason 6 and no price info.
                        AdLog.error(TAG, "gdt load Exception", ex);
                        AdReporter.reportLoadFail(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId, 6, adType, null);
                        if (listener != null) {
                            listener.onADError(100168);
                        }
                    }
                }

                @Override
                public void onVideoComplete() {
                    AdLog.debug(TAG, "gdt onVideoComplete");
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }
            };

            // The last argument passes the inverse of the muted flag. loadAD is asynchronous, and
            // its result arrives through onVideoCached or onError.
            rewardVideoAd = new RewardVideoAD(context, adParams.getPosId(), rewardadListener, !adParams.isMuted());
            rewardVideoAd.loadAD();
        } catch (Throwable e) {
            if (listener != null) {
                listener.onADError(100167);
            }
        }
    }

    @Override
    public String getSlotId() {
        return posId;
    }

    @Override
    public String getTagId() {
        return extraId;
    }

    /**
     * Returns the discounted eCPM of the current ad, or 0 before load or when the SDK reports
     * nothing usable and no default is set.
     */
    @Override
    public int getDiscountedPrice() {
        return getDiscountedPrice(rewardVideoAd);
    }

    @Override
    public String getRequestId() {
        return placementId;
    }

    /**
     * Returns the raw eCPM, or the configured default when that is below 1.
     */
    @Override
    public int getPrice() {
        return getEcpmOrDefault(rewardVideoAd);
    }

    @Override
    public String getBidId() {
        return traceId;
    }

    @Override
    public String getPlacementId() {
        return sourceName;
    }

    /**
     * Returns the settlement price for the configured bid type.
     */
    @Override
    public int getBidPrice4() {
        return resolveSettlePrice(rewardVideoAd);
    }

    /**
     * Sent with the current traceId, which is null if this is called before the video is cached.
     */
    @Override
    public void reportAdLoad() {
        AdReporter.reportAdLoad(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId);
    }

    /**
     * Returns the bid-type price, where -1 means bid type 0.
     */
    @Override
    public int getSecondaryPrice() {
        return getModePrice(rewardVideoAd);
    }

    @Override
    public void reportAdStart() {
        AdReporter.reportAdStart(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId);
    }

    /**
     * Same price set as the impression report. Without an ad object, the price-free variant is
     * sent.
     */
    @Override
    public void reportAdShow() {
        try {
            if (rewardVideoAd != null) {
                int ecpmParam = getEcpmOrDefault(rewardVideoAd);
                int modeParam = getModePrice(rewardVideoAd);
                int settleParam = resolveSettlePrice(rewardVideoAd);
                int adEcpmParam = getAdEcpm(rewardVideoAd);
                int discountParam = getDiscountedPrice(rewardVideoAd);
                PriceInfo info = buildReportParams(ecpmParam, modeParam, settleParam, adEcpmParam, discountParam);
                AdReporter.reportAdShow(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId, info);
            } else {
                AdReporter.reportAdShowWithoutPrice(context, sessionId, sceneCode, 3, 1, placementId, extraId, traceId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void reportBidFail() {
        try {
            // A loss with code 1 is sent only when the SDK reported a positive raw eCPM. Otherwise
            // only a warning is logged.
            if (getAdEcpm(rewardVideoAd) > 0) {
                AdLog.debug(TAG, "gdt bidFail ");
                sendBidResult(rewardVideoAd, 1);
            } else {
                AdLog.warn(TAG, "gdt bidFail not need");
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void sendLossNotification(int winPrice, int reason) {
        try {
            // A null ad is only logged. getAdEcpm then returns 0, so the branch below skips the
            // notice.
            if (rewardVideoAd == null) {
                AdLog.debug(TAG, "gdt loss ad null");
            }
            // Forwards the caller's winning price and reason unchanged to BidReporter.
            if (getAdEcpm(rewardVideoAd) > 0) {
                AdLog.debug(TAG, "gdt sendLossNotification price=" + winPrice + " reason=" + reason);
                BidReporter.sendLoss(rewardVideoAd, reason, winPrice);
            } else {
                AdLog.warn(TAG, "gdt sendLossNotification not need");
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void sendWinNotification(int price) {
        try {
            if (rewardVideoAd == null) {
                AdLog.debug(TAG, "gdt win ad null");
            }
            // The win notice carries the ad's own raw eCPM rather than the price argument, and is
            // sent only when that eCPM is positive.
            int ecpm = getAdEcpm(rewardVideoAd);
            if (ecpm > 0) {
                AdLog.debug(TAG, "gdt sendWinNotification success");
                BidReporter.sendWin(rewardVideoAd, ecpm);
            } else {
                AdLog.warn(TAG, "gdt sendWinNotification not need");
            }
        } catch (Throwable e) {
        }
    }
}
