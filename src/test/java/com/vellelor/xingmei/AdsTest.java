package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.core.ugeno.vf.template.TemplateLibrary;
import com.galtedor.adsdk.GaltedorSDK;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sigmob.windad.WindAds;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;
import com.vellelor.iReader.ui.activity.WelcomeActivity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import ad.jd.splash.GdtSplashAd;
import ad.jd.splash.JdSplashAd;
import ad.reward.KsRewardAdAdapter;
import ad.reward.RewardAdCallback;
import ad.jd.splash.SplashAdCallback;

import com.jd.ad.sdk.splash.JADSplash;
import com.qq.e.ads.splash.SplashAD;
import com.kwad.sdk.api.KsLoadManager;
import com.alimm.tanx.core.ad.listener.TanxAdLoader;
import com.bytedance.sdk.openadsdk.CsjAdNative;
import com.torbedor.iReader.app.URL;
import com.vellelor.backend.BackendServer;
import com.vellelor.iReaderFree.AppConstants;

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

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Ads: the ad SDKs' start-up and the app's ad code run on the SDK stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Agreeing to the privacy policy starts the ad SDKs with the app ids and privacy switches. */
    @Test
    public void agreeingStartsTheAdSdks() {
        // The agreement is kept per process: another test of this run may have given it already.
        if (!PrivacyDialogHelper.hasAgreedPrivacy()) {
            AppStart.startAndAgree();
        }
        assertTrue(GDTAdSdk.isStarted());
        assertTrue(GlobalSetting.isAgreePrivacyStrategy());
        assertEquals(Boolean.FALSE, GlobalSetting.getAgreeReadPrivacyInfo().get("device_id"));
        // Kuaishou and Baidu fall back to the built-in id and store it.
        assertEquals("KS_APP_ID_PLACEHOLDER", KsAdSDK.getAppId());
        assertEquals("KS_APP_ID_PLACEHOLDER", SPHelperTemp.getInstance().getString("sp_key_ks_appid", ""));
        assertEquals("BD_APP_ID_PLACEHOLDER", BDAdConfig.getInitAppsid());
        assertFalse(MobadsPermissionSettings.getPermissionReadDeviceID());
        assertTrue(WindAds.sharedAds().isStarted());
        assertEquals(1, GaltedorSDK.getInstance().getConfig().getAppList().size());
        assertFalse(KsAdSDK.getCustomController().canReadLocation());
    }

    /** The CSJ built-in UGeno templates: the template code picks the layout; unknown codes get the default one. */
    @Test
    public void csjTemplateLibraryPicksLayoutByCode() throws Exception {
        TemplateLibrary library = new TemplateLibrary();
        String card = library.template(null, 0, 15);
        String row = library.template(null, 0, 4);
        new JSONObject(card);
        new JSONObject(row);
        String other = library.template(null, 0, 99);
        new JSONObject(other);
        assertFalse(card.equals(row));
        assertFalse(other.equals(row));
        assertEquals(other, library.template(null, 0, 0));
        assertTrue(library.template(null, 0, 3).equals(library.template(null, 0, 16)));
    }

    /**
     * JD splash in the mediation: a bid under the slot's floor price is rejected (error 100176,
     * reported as a load failure); a bid over it loads, shows in the container and is reported
     * with its price.
     */
    @Test
    public void jdSplashRejectsBidUnderFloorAndShowsTheNext() throws Exception {
        URL.setHost(BackendServer.start());
        RecordingSplashCallback callback = new RecordingSplashCallback();

        JADSplash.serve(80);
        JdSplashAd low = new JdSplashAd();
        low.load(splashSlot(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error 100176", callback.events.get(0));

        JADSplash.serve(150);
        JdSplashAd high = new JdSplashAd();
        high.load(splashSlot(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback.events.get(1).startsWith("loaded"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View skip = new View(activity);
        activity.setContentView(container);
        high.showAd(container, skip);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals("shown 150", callback.events.get(2));
        assertEquals(150, callback.shownPrice.adPrice);
        assertEquals(3, callback.shownInfo.platform);

        List<JSONObject> reports = adReports(3);
        assertEquals("load_fail", reports.get(0).getString("event"));
        assertEquals(1, reports.get(0).getInt("reason"));
        assertEquals(80, reports.get(0).getJSONObject("price").getInt("ad_price"));
        assertEquals("load_success", reports.get(1).getString("event"));
        assertEquals("show", reports.get(2).getString("event"));
        assertEquals("jd-slot", reports.get(2).getString("source_id"));
    }

    /** JD splash shown straight from its loaded callback: the ad is in the container. */
    @Test
    public void jdSplashShownFromItsLoadedCallbackIsInTheContainer() throws Exception {
        URL.setHost(BackendServer.start());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        final View skip = new View(activity);
        activity.setContentView(container);
        final JdSplashAd ad = new JdSplashAd();
        RecordingSplashCallback callback = new RecordingSplashCallback() {
            @Override
            public void onADLoaded(long expireTimesMillis) {
                super.onADLoaded(expireTimesMillis);
                ad.showAd(container, skip);
            }
        };

        JADSplash.serve(150);
        ad.load(splashSlot(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback.events.get(0).startsWith("loaded"));
        assertEquals(1, container.getChildCount());
        assertFalse(callback.events.contains("error 100166"));
    }

    /**
     * GDT splash: an ECPM under the floor price is rejected (error and a load_fail report), one
     * over it loads and is shown in the container with its price.
     */
    @Test
    public void gdtSplashRejectsBidUnderFloorAndShowsTheNext() throws Exception {
        URL.setHost(BackendServer.start());
        RecordingSplashCallback callback = new RecordingSplashCallback();
        AdConfig slot = new AdConfig();
        slot.setContext(RuntimeEnvironment.getApplication());
        slot.setPlacementId("gdt-placement");
        slot.setPosId("gdt-pos");
        slot.setFloorPrice(100);
        slot.setPriceType(1);

        SplashAD.serve(80);
        GdtSplashAd low = new GdtSplashAd();
        low.init(slot, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error 100176", callback.events.get(0));

        SplashAD.serve(150);
        GdtSplashAd high = new GdtSplashAd();
        high.init(slot, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback.events.get(1).startsWith("loaded"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View skip = new View(activity);
        activity.setContentView(container);
        high.showAd(container, skip);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals("shown 150", callback.events.get(2));
        assertEquals(1, callback.shownInfo.platformType);

        List<JSONObject> reports = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (reports.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            reports.clear();
            for (JSONObject report : adReports(0)) {
                if ("gdt-placement".equals(report.optString("session_id"))) {
                    reports.add(report);
                }
            }
        }
        assertEquals("load_fail", reports.get(0).getString("event"));
        assertEquals(1, reports.get(0).getInt("reason"));
        assertEquals(80, reports.get(0).getJSONObject("price").getInt("sdk_ecpm"));
        assertEquals("load_success", reports.get(1).getString("event"));
        assertEquals("show", reports.get(2).getString("event"));
        assertEquals(150, reports.get(2).getJSONObject("price").getInt("ad_price"));
    }

    /**
     * A launch after the agreement: the SDK's splash core asks the ad server for the splash slots,
     * loads both networks, shows the better bid (GDT 150 over JD 120) over the launch view and
     * opens the shelf when the ad's countdown ends.
     */
    @Test
    @Config(instrumentedPackages = "ads.sandbox1")
    public void laterLaunchShowsTheBestSplashThenTheShelf() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        if (!PrivacyDialogHelper.hasAgreedPrivacy()) {
            AppStart.startAndAgree();
        }
        BackendServer.put(BackendServer.SDK_API, "{\"" + AppConstants.SPLASH_ID + "\":{\"ads\":["
                + "{\"source\":\"jd\",\"slot_id\":\"jd-slot-id\",\"source_id\":\"jd-slot\",\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"gdt\",\"placement_id\":\"gdt-placement\",\"pos_id\":\"gdt-pos\",\"floor_price\":100,\"price_type\":1}]}}");
        JADSplash.serve(120);
        SplashAD.serve(150);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        FrameLayout container = welcome.findViewById(R.id.splash_container);
        ServerFeaturesTest.waitFor("the splash ad", () -> container.getChildCount() == 1);
        // one ask for the splash position (the shelf of the first launch asks for its own positions)
        assertEquals(1, BackendServer.requests(BackendServer.SDK_API).stream()
                .filter(r -> r.body.contains("\"id\":\"" + AppConstants.SPLASH_ID + "\"")).count());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_content).getVisibility());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        ServerFeaturesTest.waitFor("the GDT splash's show report", () -> {
            boolean gdtShown = false;
            for (JSONObject report : adReports(0)) {
                gdtShown |= "show".equals(report.getString("event")) && "gdt-placement".equals(report.optString("session_id"));
            }
            return gdtShown;
        });

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ActivityBookShelf.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A launch after an agreement given in an earlier run: the ad SDKs start, the server answers the
     * splash position's five slots (not the reward one's); the first fails at once (no iQiyi media
     * id), CSJ and Tanx start with their media ids and load, and the best bid (JD 300) shows as a
     * drawn shape whose countdown ends in the shelf.
     */
    @Test
    @Config(instrumentedPackages = "ads.sandbox2")
    public void launchAfterAnEarlierAgreementStartsTheSdksAndShowsTheBestOfFiveSplashes() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        SPHelper.getInstance().setBoolean("net_warn_key", true);
        BackendServer.put(BackendServer.SDK_API, "{\"video_book\":{\"ads\":[{\"source\":\"ks\",\"slot_id\":\"1\"}]},\"" + AppConstants.SPLASH_ID + "\":{\"ads\":["
                + "{\"source\":\"qy\",\"slot_id\":\"qy-slot\",\"session_id\":\"s-qy\",\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"csj\",\"media_id\":\"csj-app\",\"slot_id\":\"csj-slot\",\"session_id\":\"s-csj\",\"default_price\":180,\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"tanx\",\"media_id\":\"tanx-app\",\"slot_id\":\"tanx-pid\",\"pos_id\":\"s-tanx\",\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"gdt\",\"placement_id\":\"gdt-placement\",\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"jd\",\"slot_id\":\"jd-slot\",\"session_id\":\"s-jd\",\"floor_price\":100,\"price_type\":1}]}}");
        CsjAdNative.serveSplash();
        TanxAdLoader.serveSplashAd(200);
        SplashAD.serve(150);
        JADSplash.serve(300);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(GDTAdSdk.isStarted());
        FrameLayout container = welcome.findViewById(R.id.splash_container);
        ServerFeaturesTest.waitFor("the splash ad", () -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0).getBackground() instanceof ColorDrawable);
        ServerFeaturesTest.waitFor("the loads and the JD show reported", () -> {
            List<String> events = new ArrayList<>();
            for (JSONObject report : adReports(0)) {
                events.add(report.getString("event") + " " + report.optString("session_id"));
            }
            return events.containsAll(Arrays.asList("load_success s-csj", "load_success s-tanx",
                    "load_success gdt-placement", "load_success s-jd", "show s-jd"));
        });

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(ActivityBookShelf.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    private static AdConfig splashSlot() {
        AdConfig config = new AdConfig();
        config.setContext(RuntimeEnvironment.getApplication());
        config.setSlotId("jd-slot-id");
        config.setSourceId("jd-slot");
        config.setFloorPrice(100);
        config.setPriceType(1);
        return config;
    }

    /** The ad reports the server got, waiting up to 5 s for count of them (they are sent off the main thread). */
    private static List<JSONObject> adReports(int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        List<BackendServer.Request> requests = BackendServer.requests(BackendServer.AD_REPORT);
        while (requests.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            requests = BackendServer.requests(BackendServer.AD_REPORT);
        }
        List<JSONObject> reports = new ArrayList<>();
        for (BackendServer.Request request : requests) {
            reports.add(new JSONObject(request.body));
        }
        return reports;
    }

    static class RecordingSplashCallback implements SplashAdCallback {
        final List<String> events = new ArrayList<>();
        PriceInfo shownPrice;
        AdInfo shownInfo;

        @Override
        public void onADLoaded(long expireTimesMillis) {
            events.add("loaded " + expireTimesMillis);
        }

        @Override
        public void onADShown(PriceInfo report, AdInfo adInfo) {
            shownPrice = report;
            shownInfo = adInfo;
            events.add("shown " + report.adPrice);
        }

        @Override
        public void onADExposed() {
            events.add("exposed");
        }

        @Override
        public void onADClicked(AdInfo adInfo) {
            events.add("clicked");
        }

        @Override
        public void onADTick(long l) {
        }

        @Override
        public void onADDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onADError(int i) {
            events.add("error " + i);
        }
    }

    /**
     * Kuaishou reward video: a bid over the floor is cached; shown in an activity it plays through
     * and the app gets show (with the price), reward, complete and close, in that order.
     */
    @Test
    public void ksRewardVideoPlaysThroughWithReward() throws Exception {
        URL.setHost(BackendServer.start());
        final List<String> events = new ArrayList<>();
        RewardAdCallback callback = new RewardAdCallback() {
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
                events.add("show " + ((w9.PriceInfo) ad).price);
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
        };
        w9.AdConfig slot = new w9.AdConfig();
        slot.setContext(RuntimeEnvironment.getApplication());
        slot.setSlotId("90010001");
        slot.setSourceId("ks-reward");
        slot.setTagId("tag-1");
        slot.setFloorPrice(100);
        slot.setPriceType(1);

        KsLoadManager.serveRewardVideo(200);
        KsRewardAdAdapter adapter = new KsRewardAdAdapter();
        adapter.load(slot, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cached", events.get(0));
        assertEquals(200, adapter.getPrice());

        adapter.show(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show 200", events.get(1));
        assertEquals(java.util.Arrays.asList("reward", "complete", "close"), events.subList(2, 5));
    }
}
