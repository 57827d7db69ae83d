/*
 * Stand-in for the ad plugin ("pluginwebdiff_ad"), a separate package that is not in this tree;
 * ProxyFactory loads it under this name as the plugin shipped with the app. Every ad position is
 * switched on; a feed position (its manager's ad, a banner) asks the ad server for its slots and
 * takes the best-paying ad that the feed loaders of app.ad.gdt deliver (they filter and bind it);
 * a manager shows the ad's title in the ad's container (a video ad also its video view) and
 * reports its exposure and click to the ad server, no view when none loaded; on the reader's pages
 * a chapter other than the one its ad showed on gets an ad of its own. Transacts: reward
 * videos play through the in-house ad SDK (no video: the user is told and the request hears no
 * reward), a banner is a feed ad's picture, the second floor a feed ad, whose view
 * (DELAYED_SCREEN) shows it over its picture. The rest of the plugin (splash, reward buttons,
 * strategies, banner views) answers nothing.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedor.adsdk.video.VideoAdImpl;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import android.os.Looper;
import android.view.ViewGroup;

import com.galtedor.adsdk.base.AdApiRequestBuilder;
import com.galtedor.adsdk.comm.AdReporter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.polyeye.IPolyEyeListener;
import com.torbedor.iReader.business.rewardVideo.RewardVideoConstants;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.plugin.PluginRely;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.reward.RewardAdCallback;
import app.ad.gdt.AdListener;
import app.ad.gdt.AdLoader;
import app.ad.gdt.BaiduAdLoader;
import app.ad.gdt.CsjFeedLoader;
import app.ad.gdt.FeeManager;
import app.ad.gdt.GdtNativeAdLoader;
import app.ad.gdt.NativeAdController;
import app.ad.gdt.NativeAdItem;
import app.ad.gdt.QyNativeAdLoader;
import app.ad.gdt.TanxFeedLoader;
import model.AdConfig;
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

    /** The ad type of a feed ad in the ad request's "pos" (a 640x360 ad); 1 is a banner (640x100). */
    private static final int AD_TYPE_FEED = 4;
    private static final int AD_TYPE_BANNER = 1;

    /** Hears the best feed ad of a position, null when none loaded. */
    private interface FeedCallback {
        void onFeed(NativeAdController ad);
    }

    /**
     * Asks the ad server for the position's slots and loads each through the feed loader of its
     * network; the best-paying ad of all goes to callback once every loader has answered. Positions
     * load one after another, in the order asked.
     */
    private static void loadFeed(final Context context, final String position, final int adType, final FeedCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        LOADS.execute(new Runnable() {
            @Override
            public void run() {
                final JSONArray slots = AdApiRequestBuilder.getInstance().requestAds(context, position, adType);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        List<AdLoader> loaders = new ArrayList<>();
                        List<AdConfig> configs = new ArrayList<>();
                        for (int i = 0; i < slots.length(); i++) {
                            AdLoader loader = feedLoader(slots.optJSONObject(i).optString("source"));
                            if (loader != null) {
                                loaders.add(loader);
                                configs.add(AdApiRequestBuilder.slotConfig(new AdConfig(), slots.optJSONObject(i), context, position));
                            }
                        }
                        final int[] left = {loaders.size()};
                        final NativeAdController[] best = {null};
                        if (left[0] == 0) {
                            callback.onFeed(null);
                        }
                        AdListener listener = new AdListener() {
                            @Override
                            public void onADLoaded(List<? extends NativeAdController> ads) {
                                for (NativeAdController ad : ads) {
                                    best[0] = best[0] == null || price(ad) > price(best[0]) ? ad : best[0];
                                }
                                answered();
                            }

                            @Override
                            public void onADError(int code) {
                                answered();
                            }

                            private void answered() {
                                if (--left[0] == 0) {
                                    callback.onFeed(best[0]);
                                }
                            }
                        };
                        for (int i = 0; i < loaders.size(); i++) {
                            // Each loader fills one of the two load hooks; the other is empty.
                            loaders.get(i).load(configs.get(i), listener);
                            loaders.get(i).loadAd(configs.get(i), listener);
                        }
                    }
                });
            }
        });
    }

    private static final java.util.concurrent.ExecutorService LOADS = java.util.concurrent.Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });

    /** What a loaded ad pays: each loader settles it under one of these names. */
    private static int price(NativeAdController ad) {
        PriceInfo info = ad.getAdConfig();
        return info == null ? ad.getBidPrice() : Math.max(Math.max(info.bidPrice, info.effectiveEcpm),
                Math.max(Math.max(info.ecpm, info.adPrice), Math.max(info.basePrice, info.platformPrice)));
    }

    /** An ad's title: the GDT loader (source type 4) fills it in; the others keep it in the ad source. */
    private static String titleOf(NativeAdController ad) {
        return ad.getSourceType() == 4 ? ad.getAdTitle() : ad.getAdSource();
    }

    /**
     * Whether an ad is a video: the GDT loader gives a duration only to a video (pattern type 2);
     * the others mark a video with win price 1.
     */
    private static boolean isVideo(NativeAdController ad) {
        return ad.getSourceType() == 4 ? ad.getVideoDurationMs() > 0 : ad.getWinPrice() == 1;
    }

    /** The ad server's number of an ad's network, as its feed loader reports it. */
    private static int platformOf(NativeAdController ad) {
        switch (ad.getSourceType()) {
            case 4:
                return 1;
            case 15:
            case 16:
                return 4;
            case 10:
            case 11:
                return 5;
            case 17:
            case 18:
                return 6;
            case 19:
            case 20:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Hears a shown feed ad (NativeAdController.registerClickViews) and reports its exposure and
     * click through the in-house SDK's AdReporter, under the source, placement and request ids its
     * loader reported its load with (the GDT loader keeps them in its item), with its prices.
     */
    private static class ShowReport implements FeeManager {
        private final Context context;
        private final String position;
        private final NativeAdController ad;

        ShowReport(Context context, String position, NativeAdController ad) {
            this.context = context;
            this.position = position;
            this.ad = ad;
        }

        private String[] ids() {
            return ad.getSourceType() == 4 ? new String[]{((NativeAdItem) ad).getTraceId(), ad.getAdSource(), ((NativeAdItem) ad).getMapleTraceId()}
                    : new String[]{ad.getSourceUrl(), ad.getClickUrl(), ad.getAppName()};
        }

        @Override
        public void onADExposed() {
            String[] ids = ids();
            AdReporter.reportExposure(context, ad.getSourceType(), position, 2, platformOf(ad), ids[0], ids[1], ids[2], ad.getAdConfig());
        }

        @Override
        public void onADClicked() {
            String[] ids = ids();
            AdReporter.reportClick(context, ad.getSourceType(), position, 2, platformOf(ad), ids[0], ids[1], ids[2], ad.getAdConfig());
        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onVideoPlayStart() {
        }

        @Override
        public void onVideoPlayPause() {
        }

        @Override
        public void onVideoPlayComplete() {
        }

        @Override
        public void onVideoPlayError(int code) {
        }

        @Override
        public void onProgressUpdate(int percent) {
        }

        @Override
        public void onDownloadFinished() {
        }

        @Override
        public void onDownloadFailed() {
        }

        @Override
        public void onInstalled() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onCancel() {
        }
    }

    private static AdLoader feedLoader(String source) {
        switch (source) {
            case "gdt":
                return new GdtNativeAdLoader();
            case "baidu":
                return new BaiduAdLoader();
            case "csj":
                return new CsjFeedLoader();
            case "qy":
                return new QyNativeAdLoader();
            case "tanx":
                return new TanxFeedLoader();
            default:
                return null;
        }
    }

    /** One ad position: at most one feed ad, loaded by loadAd. */
    private static class PosManager implements IAdPosManager {
        private final String position;
        private NativeAdController ad;
        private View adView;
        /** its ad's view on the reader's pages, once a page asked for it */
        private ChapterAdView page;

        PosManager(String position) {
            this.position = position;
        }

        @Override
        public void setExtras(Bundle mData) {
        }

        @Override
        public void loadAd(Activity activity, Bundle extras) {
            loadFeed(activity, position, AD_TYPE_FEED, new FeedCallback() {
                @Override
                public void onFeed(NativeAdController loaded) {
                    // none loaded: the ad already held stays
                    if (loaded != null) {
                        ad = loaded;
                        adView = null;
                        if (page != null) {
                            page.show();
                        }
                    }
                }
            });
        }

        @Override
        public boolean isVideoAd(Activity activity, Bundle extras) {
            return ad != null && !ad.isNonVideoType();
        }

        @Override
        public View getAdView(Activity activity, Bundle extras) {
            // a reader's page asks with its item's ad id, whose id part is its chapter
            if (extras != null && extras.containsKey("ad_id")) {
                if (page == null) {
                    page = new ChapterAdView(activity, this);
                }
                page.tell(AdIdSpec.getAdId(extras.getInt("ad_id")));
                return page;
            }
            if (ad == null) {
                return null;
            }
            if (adView == null) {
                ViewGroup container = ad.createContainerView(activity);
                if (isVideo(ad)) {
                    // a video plays in the view the controller makes for its network
                    View video = ad.createVideoView();
                    if (video != null) {
                        container.addView(video);
                    }
                }
                TextView view = new TextView(activity);
                view.setText(titleOf(ad));
                container.addView(view);
                ad.registerClickViews(new ShowReport(activity, position, ad), container, Collections.<View>singletonList(view), null);
                adView = container;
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
     * The reward-video exit pop-up: the picture and title of a GDT feed ad, on every tab, its video
     * button leading to the ad's app details. The first call starts loading it and answers null.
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
                        // the video button leads to what the ad offers: its app's details
                        window.putString("jumpUrl", ads.get(0).getApkInfoUrl());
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
        if ("READ_CPT_END".equals(adSourceId)) {
            PosManager feed = new PosManager(adSourceId);
            ChapterAdView view = new ChapterAdView(activity, feed);
            feed.loadAd(activity, null);
            return view;
        }
        return "DELAYED_SCREEN".equals(adSourceId) ? new FloorView(activity, floorAd) : null;
    }

    /** An ad view that is loaded once made and has nothing to animate, start or hand on. */
    private static class PlainAdView extends FrameLayout implements IAdView {
        PlainAdView(Context context) {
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
            return null;
        }

        @Override
        public void onDestroy() {
        }
    }

    /**
     * The view of a position's ad on the reader's pages (the chapter-end ad's, "READ_CPT_END", and
     * a between-page ad's): shows the position manager's feed ad, once loaded. Told the chapter
     * read, a chapter other than the one its ad showed on asks anew: the manager loads an ad for it,
     * shown in place of the last.
     */
    private static class ChapterAdView extends PlainAdView {
        private final Activity activity;
        private final PosManager feed;
        private int chapter = -1;

        ChapterAdView(Activity activity, PosManager feed) {
            super(activity);
            this.activity = activity;
            this.feed = feed;
            feed.page = this;
            show();
        }

        void show() {
            removeAllViews();
            View view = feed.getAdView(activity, null);
            if (view != null) {
                addView(view);
            }
        }

        void tell(int told) {
            if (chapter >= 0 && told != chapter) {
                feed.loadAd(activity, null);
            }
            chapter = told;
        }

        /** "chapter_index" (AdUtil.notifyChapIndex2Ad) tells the chapter read. */
        @Override
        public Bundle transact(Bundle paramSrc, Callback callback) {
            if (paramSrc != null && "chapter_index".equals(paramSrc.getString("transact_command"))) {
                tell(paramSrc.getInt("chapter_index"));
            }
            return null;
        }

        @Override
        public void onDestroy() {
            feed.onDestroy();
        }
    }

    /**
     * The second floor's ad view ("DELAYED_SCREEN"): the floor ad last loaded (POLYEYESSCREEN), shown
     * as a position's manager shows a feed ad, over its picture (fetched through the app's image
     * loading). It shows no animation; playing the floor's webp ends at once and tells the caller.
     */
    private static class FloorView extends PlainAdView {
        private final PosManager floor = new PosManager("POLYEYESSCREEN");

        FloorView(Activity activity, NativeAdController ad) {
            super(activity);
            floor.ad = ad;
            ViewGroup view = (ViewGroup) floor.getAdView(activity, null);
            if (view != null) {
                ImageView picture = new ImageView(activity);
                PluginRely.loadImage(ad.getImageUrl(), picture, 0, 0);
                view.addView(picture, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public void onDestroy() {
            floor.onDestroy();
        }

        @Override
        public Bundle transact(Bundle paramSrc, Callback callback) {
            if (callback != null && paramSrc != null && "playWebp".equals(paramSrc.getString("action"))) {
                callback.onReply(new Bundle());
            }
            return null;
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

    /** The floor ad last loaded, which the floor's view (DELAYED_SCREEN) shows. */
    private NativeAdController floorAd;

    /**
     * The pull-down second floor ("POLYEYESSCREEN"): on when the position's feed ad loads, in the delayed
     * style with the ad's picture as the floor's; told to the callback and to the registered
     * listeners.
     */
    private void loadPolyEyes(final Callback callback) {
        loadFeed(APP.getAppContext(), "POLYEYESSCREEN", AD_TYPE_FEED, new FeedCallback() {
            @Override
            public void onFeed(NativeAdController ad) {
                floorAd = ad;
                Bundle floor = new Bundle();
                floor.putBoolean("polyEyeSupport", ad != null);
                if (ad != null) {
                    floor.putString("style", "delay");
                    floor.putString("secFloorPicUrl", ad.getImageUrl());
                    floor.putString("mark", titleOf(ad));
                }
                tellPolyEyes(floor, callback);
            }
        });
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
     * A banner (the rest reminder's "load_banner"): the picture of the position's best feed ad, or
     * "fail" when none loaded.
     */
    private static void loadBanner(String position, final Callback callback) {
        loadFeed(APP.getAppContext(), position, AD_TYPE_BANNER, new FeedCallback() {
            @Override
            public void onFeed(NativeAdController ad) {
                Bundle reply = new Bundle();
                reply.putString("msg", ad == null ? "fail" : "success");
                if (ad != null) {
                    reply.putString("imageUrl", ad.getImageUrl());
                    reply.putString("adSource", ad.getAdSource());
                    reply.putBoolean("forbid_press", false);
                    reply.putBoolean("hasLogo", false);
                }
                callback.onReply(reply);
            }
        });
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
            noVideo();
        }

        @Override
        public void onShowError(int error) {
            noVideo();
        }

        /** No video to watch: the user is told, and the request hears that no reward came. */
        private void noVideo() {
            if (reply != null) {
                APP.showToast("暂无视频，请稍后再试");
                Bundle result = new Bundle();
                result.putBoolean(RewardVideoConstants.EXTRA_SUCCESS, false);
                reply.onReply(result);
                reply = null;
            }
        }
    }

    @Override
    public Object transactObject(int code, Object param, Callback callback) {
        return null;
    }
}
