package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import android.widget.Button;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.listener.TanxAdLoader;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADDataImpl;
import com.torbedor.iReader.app.URL;
import com.vellelor.backend.BackendServer;

import ad.jd.splash.TanxSplashAdAdapter;
import app.ad.gdt.AdListener;
import app.ad.gdt.FeeManager;
import app.ad.gdt.GdtNativeAdLoader;
import app.ad.gdt.NativeAdController;
import model.AdConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Ads: the Tanx splash adapter and the native feed loaders of the mediation,
 * run on the ad-network stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "splashandfeedloaders.sandbox")
public class SplashAndFeedLoadersTest {

    /**
     * Tanx splash: a bid under the floor is refused (100176, a load_fail report); the next loads,
     * shows in the container with its price, and a tap on it is a click and a close.
     */
    @Test
    public void tanxSplashRefusesUnderFloorThenShowsAndClicks() throws Exception {
        URL.setHost(BackendServer.start());
        AdsTest.RecordingSplashCallback callback = new AdsTest.RecordingSplashCallback();
        final List<String> events = callback.events;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig slot = new AdConfig();
        slot.setContext(activity);
        slot.setMediaId("tanx-media");
        slot.setSlotId("tanx-splash-pid");
        slot.setPosId("tanx-splash-page");
        slot.setPlacementId("tanx-splash-source");
        slot.setFloorPrice(100);
        slot.setPriceType(1);

        TanxAdLoader.serveSplashAd(70);
        new TanxSplashAdAdapter().loadAd(slot, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error 100176", events.get(0));

        TanxAdLoader.serveSplashAd(220);
        TanxSplashAdAdapter splash = new TanxSplashAdAdapter();
        splash.loadAd(slot, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(1).startsWith("loaded"));
        assertEquals(220, splash.getEcpm());

        FrameLayout container = new FrameLayout(activity);
        View skip = new View(activity);
        activity.setContentView(container);
        splash.showAd(container, skip);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals("exposed", events.get(3));
        assertEquals(220, callback.shownPrice.ecpm);
        assertEquals("tanx-splash-source", callback.shownInfo.adSourceName);

        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("clicked", "close"), events.subList(4, 6));

        List<JSONObject> reports = adReports("tanx-splash-page", 4);
        assertEquals("load_fail", reports.get(0).getString("event"));
        assertEquals(1, reports.get(0).getInt("reason"));
        assertEquals("load_success", reports.get(1).getString("event"));
        assertEquals(2, reports.get(1).getInt("reason"));
        assertEquals("show", reports.get(2).getString("event"));
        assertEquals(220, reports.get(2).getJSONObject("price").getInt("ecpm"));
        assertEquals("click", reports.get(3).getString("event"));
    }

    /**
     * GDT feed: of one answer, the ad with a refused word, the second video and the ad under the
     * floor are dropped (each reported with its reason; GDT is told the one under the floor lost);
     * the two left are delivered. One of them, bound to its container, reports exposure and a tap
     * on its button as a click.
     */
    @Test
    public void gdtFeedKeepsOneVideoAndAdsOverTheFloorThenBindsClicks() throws Exception {
        URL.setHost(BackendServer.start());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig slot = new AdConfig();
        slot.setContext(activity);
        slot.setSlotId("gdt-feed-slot");
        slot.setPlacementId("gdt-feed-pos");
        slot.setKeywords(Collections.singletonList("casino"));
        slot.setFloorPrice(100);
        slot.setPriceType(1);
        slot.setAdCount(5);
        NativeUnifiedADDataImpl underFloor = new NativeUnifiedADDataImpl("Cheap", "an image", 50, 0);
        NativeUnifiedAD.serve(new NativeUnifiedADDataImpl("Night at the casino", "an image", 300, 0),
                new NativeUnifiedADDataImpl("Video one", "a video", 300, 2),
                new NativeUnifiedADDataImpl("Video two", "a video", 400, 2),
                underFloor,
                new NativeUnifiedADDataImpl("Good", "an image", 200, 0));
        final List<NativeAdController> loaded = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        new GdtNativeAdLoader().load(slot, new AdListener() {
            @Override
            public void onADLoaded(List<? extends NativeAdController> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onADError(int code) {
                errors.add("error " + code);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), errors);
        assertEquals(2, loaded.size());
        assertEquals("Video one", loaded.get(0).getAdTitle());
        assertEquals("Good", loaded.get(1).getAdTitle());
        assertEquals("loss 50 1", underFloor.getBidResult());
        List<JSONObject> reports = adReports("gdt-feed-slot", 5);
        assertEquals(5, reports.size());
        String[] events = {"load_fail", "load_success", "load_fail", "load_fail", "load_success"};
        int[] reasons = {3, 2, 2, 1, 2};
        for (int i = 0; i < 5; i++) {
            assertEquals(events[i], reports.get(i).getString("event"));
            assertEquals(reasons[i], reports.get(i).getInt("reason"));
        }

        NativeAdController ad = loaded.get(1);
        ViewGroup container = ad.createContainerView(activity);
        Button button = new Button(activity);
        container.addView(button);
        activity.setContentView(container);
        final List<String> heard = new ArrayList<>();
        ad.registerClickViews(new RecordingFeeManager(heard), container, Collections.<View>singletonList(button), null);
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        assertEquals(Arrays.asList("exposed", "clicked"), heard);
    }

    private static class RecordingFeeManager implements FeeManager {
        private final List<String> heard;

        RecordingFeeManager(List<String> heard) {
            this.heard = heard;
        }

        @Override
        public void onADClicked() {
            heard.add("clicked");
        }

        @Override
        public void onADExposed() {
            heard.add("exposed");
        }

        @Override
        public void onADClosed() {
            heard.add("closed");
        }

        @Override
        public void onVideoPlayStart() {
            heard.add("video start");
        }

        @Override
        public void onVideoPlayPause() {
            heard.add("video pause");
        }

        @Override
        public void onVideoPlayComplete() {
            heard.add("video complete");
        }

        @Override
        public void onVideoPlayError(int code) {
            heard.add("video error " + code);
        }

        @Override
        public void onProgressUpdate(int percent) {
            heard.add("progress " + percent);
        }

        @Override
        public void onDownloadFinished() {
            heard.add("downloaded");
        }

        @Override
        public void onDownloadFailed() {
            heard.add("download failed");
        }

        @Override
        public void onInstalled() {
            heard.add("installed");
        }

        @Override
        public void onStop() {
            heard.add("stopped");
        }

        @Override
        public void onCancel() {
            heard.add("cancelled");
        }
    }

    /** The ad reports of one session the server got, waiting up to 5 s for count of them. */
    static List<JSONObject> adReports(String sessionId, int count) throws Exception {
        List<JSONObject> reports = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        do {
            reports.clear();
            for (BackendServer.Request request : BackendServer.requests(BackendServer.AD_REPORT)) {
                JSONObject report = new JSONObject(request.body);
                if (sessionId.equals(report.optString("session_id"))) {
                    reports.add(report);
                }
            }
            if (reports.size() >= count) {
                break;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return reports;
    }
}
