package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.listener.TanxAdLoader;
import com.torbedor.iReader.app.URL;
import com.vellelor.backend.BackendServer;

import ad.jd.splash.SplashAdCallback;
import ad.jd.splash.TanxSplashAdAdapter;
import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Area 3, ads (third part): the Tanx splash adapter and the native feed loaders of the mediation,
 * run on the ad-network stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "h7s.sandbox1")
public class Ads3Test {

    /**
     * Tanx splash: a bid under the floor is refused (100176, a load_fail report); the next loads,
     * shows in the container with its price, and a tap on it is a click and a close.
     */
    @Test
    public void tanxSplashRefusesUnderFloorThenShowsAndClicks() throws Exception {
        URL.setHost(BackendServer.start());
        final List<String> events = new ArrayList<>();
        SplashAdCallback callback = new SplashAdCallback() {
            @Override
            public void onADLoaded(long expireTimesMillis) {
                events.add("loaded");
            }

            @Override
            public void onADShown(PriceInfo report, AdInfo adInfo) {
                events.add("shown " + report.ecpm + " " + adInfo.adSourceName);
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
        };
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
        assertEquals("loaded", events.get(1));
        assertEquals(220, splash.getEcpm());

        FrameLayout container = new FrameLayout(activity);
        View skip = new View(activity);
        activity.setContentView(container);
        splash.showAd(container, skip);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("shown 220 tanx-splash-source", "exposed"), events.subList(2, 4));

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
