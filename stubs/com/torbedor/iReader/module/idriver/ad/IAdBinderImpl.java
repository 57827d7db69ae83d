/*
 * Stand-in for the ad plugin ("pluginwebdiff_ad"), a separate package that is not in this tree;
 * ProxyFactory loads it under this name once the plugin file is installed. Every ad position is
 * switched on; a position's manager asks the GDT feed SDK (its stand-in) for one ad and shows the
 * ad's title, or no view when GDT had none. Transacts: reward videos play through the in-house
 * ad SDK, a banner is a GDT feed ad's picture. The rest of the plugin (splash, reward buttons,
 * strategies, banner views) answers nothing.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtedor.adsdk.video.VideoAdImpl;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.polyeye.IPolyEyeListener;
import com.torbedor.iReader.business.rewardVideo.RewardVideoConstants;
import com.torbedor.iReader.module.idriver.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.reward.RewardAdCallback;
import model.AdInfo;
import model.PriceInfo;

public class IAdBinderImpl implements IAdBinder {

    @Override
    public boolean isShowAd(Bundle paramSrc) {
        return true;
    }

    @Override
    public IAdPosManager getAdPosManager(Activity activity, String adSource, Bundle extras, Handler handler) {
        return new PosManager(adSource);
    }

    /** One ad position: at most one GDT feed ad, loaded by loadAd. */
    private static class PosManager implements IAdPosManager {
        private final String position;
        private NativeUnifiedADData ad;
        private View adView;

        PosManager(String position) {
            this.position = position;
        }

        @Override
        public void setExtras(Bundle mData) {
        }

        @Override
        public void loadAd(Activity activity, Bundle extras) {
            new NativeUnifiedAD(activity, position, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> ads) {
                    ad = ads.isEmpty() ? null : ads.get(0);
                    adView = null;
                }

                @Override
                public void onNoAD(AdError error) {
                }
            }).loadData(1);
        }

        @Override
        public boolean isVideoAd(Activity activity, Bundle extras) {
            return ad != null && ad.getAdPatternType() == 2;
        }

        @Override
        public View getAdView(Activity activity, Bundle extras) {
            if (ad == null) {
                return null;
            }
            if (adView == null) {
                TextView view = new TextView(activity);
                view.setText(ad.getTitle());
                adView = view;
            }
            return adView;
        }

        @Override
        public VideoDrawingCacheEntity getAdVideoDrawingCache(Activity activity, Bundle extras) {
            return null;
        }

        @Override
        public Bundle onAdShow(Activity activity, Bundle extra) {
            return null;
        }

        @Override
        public Bundle onAdDismiss(Activity activity, Bundle extra) {
            return null;
        }

        @Override
        public void onDestroy() {
            ad = null;
            adView = null;
        }

        @Override
        public Bundle needShowAd(Bundle paramSrc) {
            return null;
        }

        @Override
        public Bundle transact(Bundle paramSrc, Callback callback) {
            return null;
        }

        @Override
        public Object transactObject(int code, Object param, Callback callback) {
            return null;
        }
    }

    @Override
    public String[] getAdSource(String para) {
        return null;
    }

    @Override
    public int getAdResId(String adSourceId, String pkgName, String resTag) {
        return 0;
    }

    @Override
    public String getPlayAdSource(String adSourceId) {
        return null;
    }

    @Override
    public Bundle getExitWindowParams() {
        return null;
    }

    /** The exit pop-up's offer, made from a GDT feed ad once one has loaded; null until then. */
    private Bundle popExitWindow;
    private boolean popExitLoading;

    /**
     * The reward-video exit pop-up: the picture and title of a GDT feed ad, on every tab. The
     * first call starts loading it and answers null.
     */
    @Override
    public Bundle getPopExitWindowParams() {
        if (popExitWindow == null && !popExitLoading) {
            popExitLoading = true;
            new NativeUnifiedAD(APP.getAppContext(), "POPEXITWINDOW", new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> ads) {
                    popExitLoading = false;
                    if (!ads.isEmpty()) {
                        Bundle window = new Bundle();
                        window.putString("picUrl", ads.get(0).getImgUrl());
                        window.putString("buttonText", ads.get(0).getTitle());
                        window.putStringArray("locations", new String[]{"all"});
                        popExitWindow = window;
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    popExitLoading = false;
                }
            }).loadData(1);
        }
        return popExitWindow;
    }

    @Override
    public boolean hasChapterEndRewardVideo() {
        return false;
    }

    @Override
    public String getRewardViewButtonHtml(int rewardTime, String buttonTitle, int buttonWidth, String chapterId,
                                          boolean rewardFreeAdvtNotSupport, boolean hasRewardVideo, int buyButtonWidth,
                                          int chargeMonthButtonWidth, int buyThisBookButtonWidth) {
        return null;
    }

    @Override
    public boolean isRewardTimeValid() {
        return false;
    }

    @Override
    public void onEventMsg(int adSourceId, String event) {
    }

    @Override
    public void updateShowRewardVideoInterval(int timeInterval) {
    }

    @Override
    public IAdView getAdView(String adSourceId, Activity activity) {
        return null;
    }

    @Override
    public IAdView getAdView(String adSourceId, Activity activity, Handler infoFlowAdHandler) {
        return "DELAYED_SCREEN".equals(adSourceId) ? new FloorView(activity) : null;
    }

    /**
     * The second floor's ad view ("DELAYED_SCREEN"): it shows no animation; playing the floor's
     * webp ends at once and tells the caller.
     */
    private static class FloorView extends View implements IAdView {
        FloorView(Context context) {
            super(context);
        }

        @Override
        public boolean loadAd() {
            return true;
        }

        @Override
        public void setExtras(Bundle mData) {
        }

        @Override
        public void startNightAnim() {
        }

        @Override
        public void cancelAdListener() {
        }

        @Override
        public boolean isEnterAd() {
            return false;
        }

        @Override
        public boolean isClickableAd() {
            return false;
        }

        @Override
        public void initAdManager() {
        }

        @Override
        public android.content.Intent getIntent() {
            return null;
        }

        @Override
        public Bundle transact(Bundle paramSrc, Callback callback) {
            if (callback != null && paramSrc != null && "playWebp".equals(paramSrc.getString("action"))) {
                callback.onReply(new Bundle());
            }
            return null;
        }

        @Override
        public void onDestroy() {
        }
    }

    @Override
    public ISplashView getSplashView(Context activity, Handler infoFlowAdHandler) {
        return null;
    }

    @Override
    public void loadAdStrategy(String userId, String clientId) {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void doCommand(Activity activity, WebView webView, String extra) {
    }

    /** The second floor's listeners, by key ("bookshelf"). */
    private final Map<String, IPolyEyeListener> polyEyeListeners = new HashMap<>();

    @Override
    public void registerPolyEyeTwoLevelListener(String key, IPolyEyeListener listener) {
        polyEyeListeners.put(key, listener);
    }

    @Override
    public void unRegisterPolyEyeTwoLevelListener(String key) {
        polyEyeListeners.remove(key);
    }

    /**
     * The pull-down second floor ("POLYEYESSCREEN"): on when a GDT feed ad loads, in the delayed
     * style with the ad's picture as the floor's; told to the callback and to the registered
     * listeners.
     */
    private void loadPolyEyes(final Callback callback) {
        new NativeUnifiedAD(APP.getAppContext(), "POLYEYESSCREEN", new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                Bundle floor = new Bundle();
                floor.putBoolean("polyEyeSupport", !ads.isEmpty());
                if (!ads.isEmpty()) {
                    floor.putString("style", "delay");
                    floor.putString("secFloorPicUrl", ads.get(0).getImgUrl());
                    floor.putString("mark", ads.get(0).getTitle());
                    floor.putString("from", "gdt");
                }
                tellPolyEyes(floor, callback);
            }

            @Override
            public void onNoAD(AdError error) {
                Bundle floor = new Bundle();
                floor.putBoolean("polyEyeSupport", false);
                tellPolyEyes(floor, callback);
            }
        }).loadData(1);
    }

    private void tellPolyEyes(Bundle floor, Callback callback) {
        if (callback != null) {
            callback.onReply(floor);
        }
        for (IPolyEyeListener listener : polyEyeListeners.values()) {
            listener.updatePolyEyeTwoLevel(floor);
        }
    }

    @Override
    public void reportRewardVideoMonitor(String ocpx_info, String event_type, String page_name, String ad_position_id, long show_index) {
    }

    /**
     * A reward-video request (action CODE_100, from the paywall's video button or
     * RewardVideoPreloader) plays the position's video through the in-house SDK (VideoAdImpl); the
     * callback hears the reward. A pre-load only loads it, for the position's next request.
     */
    @Override
    public Bundle transact(Bundle paramSrc, Callback callback) {
        if (paramSrc != null && "POLYEYESSCREEN".equals(paramSrc.getString("transact_command"))) {
            loadPolyEyes(callback);
            return null;
        }
        if (paramSrc != null && "load_banner".equals(paramSrc.getString("transact_command"))) {
            loadBanner(paramSrc.getString("position"), callback);
            return null;
        }
        if (paramSrc == null || paramSrc.getInt(RewardVideoConstants.EXTRA_ACTION) != RewardVideoConstants.CODE_100) {
            return null;
        }
        String position = paramSrc.getString(RewardVideoConstants.EXTRA_POSITION);
        RewardRelay relay = preloaded.remove(position);
        if (relay == null) {
            relay = new RewardRelay(position);
            relay.video.load();
        }
        if (paramSrc.getBoolean(RewardVideoConstants.EXTRA_PRE_LOAD)) {
            preloaded.put(position, relay);
        } else {
            relay.reply = callback;
            relay.video.show(APP.getCurrActivity());
        }
        return null;
    }

    /**
     * A banner (the rest reminder's "load_banner"): the picture of one GDT feed ad for the
     * position, or "fail" when GDT has none.
     */
    private static void loadBanner(String position, final Callback callback) {
        new NativeUnifiedAD(APP.getAppContext(), position, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                Bundle reply = new Bundle();
                reply.putString("msg", ads.isEmpty() ? "fail" : "success");
                if (!ads.isEmpty()) {
                    reply.putString("imageUrl", ads.get(0).getImgUrl());
                    reply.putString("adSource", "gdt");
                    reply.putBoolean("forbid_press", false);
                    reply.putBoolean("hasLogo", false);
                }
                callback.onReply(reply);
            }

            @Override
            public void onNoAD(AdError error) {
                Bundle reply = new Bundle();
                reply.putString("msg", "fail");
                callback.onReply(reply);
            }
        }).loadData(1);
    }

    /** Reward videos pre-loaded per position. */
    private final Map<String, RewardRelay> preloaded = new HashMap<>();

    /** One reward video of a position; its reward is answered to the request's callback. */
    private static class RewardRelay implements RewardAdCallback {
        final VideoAdImpl video;
        Callback reply;

        RewardRelay(String position) {
            video = new VideoAdImpl(APP.getAppContext(), position, this);
        }

        @Override
        public void onReward() {
            if (reply != null) {
                Bundle result = new Bundle();
                result.putBoolean(RewardVideoConstants.EXTRA_SUCCESS, true);
                reply.onReply(result);
            }
        }

        @Override
        public void onADCached() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onADClose() {
        }

        @Override
        public void onAdShow(PriceInfo ad, AdInfo info) {
        }

        @Override
        public void onAdClick(AdInfo info) {
        }

        @Override
        public void onADError(int error) {
        }

        @Override
        public void onShowError(int error) {
        }
    }

    @Override
    public Object transactObject(int code, Object param, Callback callback) {
        return null;
    }
}
