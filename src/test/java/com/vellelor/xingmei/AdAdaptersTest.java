package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ad.ubix.adapter.UBiXRewardAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.BaseAd;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.alimm.tanx.core.ad.listener.TanxAdLoader;
import com.bytedance.sdk.openadsdk.CsjAdNative;
import com.galtedor.adsdk.interstitial.InterstitialAdImpl;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.driver.net.NetModule;
import com.torbedor.iReader.module.idriver.net.IHttpListener;
import com.torbedor.iReader.module.idriver.net.INetBinder;
import com.ubix.ssp.open.manager.UBiXAdManager;
import com.vellelor.backend.BackendServer;

import ad.jd.splash.CsjSplashAdapter;
import ad.reward.AdapterFactory;
import ad.tanx.screen.InterstitialAdListener;
import ad.tanx.screen.InterstitialAdapter;
import ad.tanx.screen.InterstitialAdapterFactory;
import ad.reward.RewardAdCallback;
import ad.reward.RewardAdapter;
import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ads: the reward, interstitial, splash and feed adapters of the mediation
 * and the reader-page ads, run on the ad-network stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "adadapters.sandbox")
public class AdAdaptersTest {

    /**
     * Reward video through the factory (platform C, GDT): a video whose ECPM is under the floor is
     * refused (100168, a load_fail report); the next one is cached, and shown in an activity it
     * plays through with show (its price), reward, complete and close.
     */
    @Test
    public void gdtRewardVideoFromFactoryRefusesUnderFloorThenPlaysThrough() throws Exception {
        URL.setHost(BackendServer.start());
        final List<String> events = new ArrayList<>();
        RewardAdCallback callback = new RecordingRewardCallback(events);
        w9.AdConfig slot = new w9.AdConfig();
        slot.setContext(RuntimeEnvironment.getApplication());
        slot.setSessionId("gdt-reward-session");
        slot.setPosId("gdt-reward-pos");
        slot.setFloorPrice(100);
        slot.setPriceType(1);

        RewardVideoAD.serve(60);
        RewardAdapter low = AdapterFactory.createPlatformC();
        low.load(slot, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error 100168", events.get(0));

        RewardVideoAD.serve(300);
        RewardAdapter high = AdapterFactory.createPlatformC();
        high.load(slot, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cached", events.get(1));
        assertEquals(300, high.getPrice());

        high.show(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show 300", "reward", "complete", "close"), events.subList(2, 6));

        List<JSONObject> reports = SplashAndFeedLoadersTest.adReports("gdt-reward-session", 3);
        assertEquals("load_fail", reports.get(0).getString("event"));
        assertEquals(1, reports.get(0).getInt("reason"));
        assertEquals("load_success", reports.get(1).getString("event"));
        assertEquals("impression", reports.get(2).getString("event"));
        assertEquals(300, reports.get(2).getJSONObject("price").getInt("ecpm"));
    }

    /**
     * Interstitial through the factory (adapter three, GDT): an ad whose ECPM is under the floor is
     * refused (100176); the next is received and shown with its price (an exposure report with it).
     */
    @Test
    public void gdtInterstitialFromFactoryRefusesUnderFloorThenShows() throws Exception {
        URL.setHost(BackendServer.start());
        RecordingInterstitialListener listener = new RecordingInterstitialListener();
        final List<String> events = listener.events;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig slot = new AdConfig();
        slot.setContext(activity);
        slot.setSlotId("gdt-interstitial-slot");
        slot.setPosId("gdt-interstitial-pos");
        slot.setFloorPrice(100);
        slot.setPriceType(1);

        UnifiedInterstitialAD.serve(90);
        InterstitialAdapter low = InterstitialAdapterFactory.createAdapterThree();
        low.load(slot, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error 100176", events.get(0));

        UnifiedInterstitialAD.serve(250);
        InterstitialAdapter high = InterstitialAdapterFactory.createAdapterThree();
        high.load(slot, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("received", events.get(1));
        assertEquals(250, high.getEcpmValue());

        high.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exposure 250", events.get(2));

        List<JSONObject> reports = SplashAndFeedLoadersTest.adReports("gdt-interstitial-slot", 3);
        assertEquals("load_fail", reports.get(0).getString("event"));
        assertEquals("load_success", reports.get(1).getString("event"));
        assertEquals("exposure", reports.get(2).getString("event"));
        assertEquals(250, reports.get(2).getJSONObject("price").getInt("ecpm"));
    }

    /**
     * The in-house SDK's interstitial core, after the app's start: the server names the
     * interstitial position's three slots; Kuaishou has no fill, Tanx (200) and GDT (250) load,
     * the better bid shows over the shelf and its exposure goes to the media.
     */
    @Test
    public void interstitialCoreShowsTheBestOfItsSlots() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        Activity shelf = AppStart.startAndAgree();
        BackendServer.put(BackendServer.SDK_API, "{\"interstitial\":{\"ads\":["
                + "{\"source\":\"ks\",\"slot_id\":\"1001\",\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"tanx\",\"media_id\":\"tanx-app\",\"slot_id\":\"tanx-screen\",\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"gdt\",\"slot_id\":\"gdt-screen\",\"floor_price\":100,\"price_type\":1}]}}");
        TanxAdLoader.serveTableScreenAd(200);
        UnifiedInterstitialAD.serve(250);
        RecordingInterstitialListener listener = new RecordingInterstitialListener();
        final List<String> events = listener.events;
        new InterstitialAdImpl(shelf, "interstitial", listener).loadAd();
        ServerFeaturesTest.waitFor("the interstitial's exposure", () -> events.size() >= 2);
        assertEquals(Arrays.asList("received", "exposure 250"), events);
    }

    /**
     * CSJ splash in the mediation: the network starts with the slot's media id, the ad is valued
     * at the slot's price (over the floor, so it loads), shows in the container with that price
     * and a tap on it is a click, after which the ad closes.
     */
    @Test
    public void csjSplashLoadsShowsAndReportsClick() throws Exception {
        URL.setHost(BackendServer.start());
        AdsTest.RecordingSplashCallback callback = new AdsTest.RecordingSplashCallback();
        final List<String> events = callback.events;
        AdConfig slot = new AdConfig();
        slot.setContext(RuntimeEnvironment.getApplication());
        slot.setMediaId("csj-app");
        slot.setSlotId("csj-splash-slot");
        slot.setSessionId("csj-splash-session");
        slot.setDefaultPrice(180);
        slot.setFloorPrice(100);
        slot.setPriceType(1);

        CsjAdNative.serveSplash();
        CsjSplashAdapter splash = new CsjSplashAdapter();
        splash.loadAd(slot, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(0).startsWith("loaded"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View skip = new View(activity);
        activity.setContentView(container);
        splash.showAd(container, skip);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals("exposed", events.get(2));
        assertEquals(180, callback.shownPrice.basePrice);
        assertEquals(5, callback.shownInfo.platform);

        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("clicked", "close"), events.subList(3, 5));
        assertEquals(0, container.getChildCount());

        List<JSONObject> reports = SplashAndFeedLoadersTest.adReports("csj-splash-session", 3);
        assertEquals("load_success", reports.get(0).getString("event"));
        assertEquals("show", reports.get(1).getString("event"));
        assertEquals("click", reports.get(2).getString("event"));
    }

    /**
     * UBiX reward video as a TopOn custom network: TopOn's client-side bid starts the UBiX SDK
     * with the app id it hands over and gets the video's price (fen, as yuan); TopOn then shows it
     * and hears start, reward, end and close.
     */
    @Test
    public void ubixRewardAdapterBidsItsPriceAndPlaysForTopOn() {
        Map<String, Object> serviceExtras = new HashMap<>();
        serviceExtras.put("slot_id", "ubix-reward-slot");
        serviceExtras.put("app_id", "ubix-app");
        final List<ATBiddingResult> bids = new ArrayList<>();
        UBiXAdManager.serve(250);
        UBiXRewardAdapter adapter = new UBiXRewardAdapter();
        adapter.startBiddingRequest(RuntimeEnvironment.getApplication(), serviceExtras, new HashMap<String, Object>(),
                new ATBiddingListener() {
                    @Override
                    public void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd ad) {
                        bids.add(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bids.size());
        assertTrue(bids.get(0).isSuccess);
        assertEquals(2.5d, bids.get(0).price, 0.0001d);
        assertTrue(adapter.isAdReady());

        final List<String> events = new ArrayList<>();
        adapter.internalShow(Robolectric.buildActivity(Activity.class).setup().get(), new CustomRewardedVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                events.add("start");
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                events.add("end");
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                events.add("click");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                events.add("close");
            }

            @Override
            public void onReward() {
                events.add("reward");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "reward", "end", "close"), events);
    }

    /**
     * The host's HTTP service for plugins: a form posted through the net module's binder reaches
     * the server with its fields, and the plugin's listener gets the server's answer.
     */
    @Test
    public void pluginPostsFormThroughHostNetService() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.put(BackendServer.SYS_INIT, "{\"plugin_state\":\"kept\"}");
        final List<Object> answers = new ArrayList<>();
        INetBinder net = new NetModule().getBinder();
        Map<String, String> form = new HashMap<>();
        form.put("plugin", "pluginwebdiff_ad");
        net.getUrlString(URL.URL_BASE_PHP + BackendServer.SYS_INIT, form, new IHttpListener() {
            @Override
            public void onHttpEvent(int what, Object data) {
                if (what == 5) {
                    answers.add(data);
                }
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<BackendServer.Request> requests = BackendServer.requests(BackendServer.SYS_INIT);
        assertEquals("pluginwebdiff_ad", requests.get(requests.size() - 1).params.get("plugin"));
        JSONObject answer = new JSONObject(String.valueOf(answers.get(0)));
        assertEquals("kept", answer.getJSONObject("body").getString("plugin_state"));
    }

    private static class RecordingRewardCallback implements RewardAdCallback {
        private final List<String> events;

        RecordingRewardCallback(List<String> events) {
            this.events = events;
        }

        @Override
        public void onADCached() {
            events.add("cached");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onADClose() {
            events.add("close");
        }

        @Override
        public void onAdShow(PriceInfo ad, AdInfo info) {
            events.add("show " + ad.ecpm);
        }

        @Override
        public void onAdClick(AdInfo info) {
            events.add("click");
        }

        @Override
        public void onADError(int error) {
            events.add("error " + error);
        }

        @Override
        public void onShowError(int error) {
            events.add("show error " + error);
        }
    }

    /** Records an interstitial's events: "received", "exposure <ecpm>", "click", "closed", "error <code>". */
    static class RecordingInterstitialListener implements InterstitialAdListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onClick(AdInfo adInfo) {
            events.add("click");
        }

        @Override
        public void onExposure(PriceInfo priceInfo, AdInfo adInfo) {
            events.add("exposure " + priceInfo.ecpm);
        }

        @Override
        public void onADError(int i) {
            events.add("error " + i);
        }

        @Override
        public void onADReceive() {
            events.add("received");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }
}
