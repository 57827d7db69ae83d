package com.galtedor.adsdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdApiRequestBuilder;
import com.galtedor.adsdk.comm.AdLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ad.jd.splash.AdAdapter;
import ad.jd.splash.CsjSplashAdapter;
import ad.jd.splash.GdtSplashAd;
import ad.jd.splash.JdSplashAd;
import ad.jd.splash.QySplashAd;
import ad.jd.splash.SplashAdCallback;
import ad.jd.splash.TanxSplashAdAdapter;
import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

/**
 * The in-house SDK's splash core for one splash position. It asks the ad server
 * ({@link AdApiRequestBuilder#getApiUrl()}) which network slots fill the position, loads each
 * network's splash through its adapter (each one rejects a bid under its floor price itself), and
 * once all have answered, or {@link #LOAD_WAIT_MS} has passed, shows the best-paying loaded ad in
 * the container: the winner hears its win, the others their loss. The media hears the winner's
 * events through its {@link SplashAdCallback}, and {@link #NO_AD} when nothing can be shown.
 */
public class SplashAdImpl {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "Splash";
    /** The splash ad type in the ad request's "pos". */
    public static final int AD_TYPE_SPLASH = 1;
    /** The error the media gets when the server names no slot or no slot loaded. */
    public static final int NO_AD = 100160;
    /** How long the networks may take to load before the best ad so far is shown. */
    public static final long LOAD_WAIT_MS = 3000;

    private final Activity activity;
    private final String posId;
    private final SplashAdCallback listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdAdapter> loaded = new ArrayList<>();
    private final List<AdAdapter> adapters = new ArrayList<>();
    private int answers;
    private boolean decided;
    private AdAdapter winner;

    public SplashAdImpl(Activity activity, String posId, SplashAdCallback listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Loads the position's ads and shows the best one in container; contentView is the media's own
     * launch view, which the shown ad hides.
     */
    public void loadAd(final ViewGroup container, final View contentView) {
        final String body = AdApiRequestBuilder.getInstance().buildAdRequest(activity,
                GaltedorSDK.d().getAppId(), posId, AD_TYPE_SPLASH, 1);
        final String url = AdApiRequestBuilder.getInstance().getApiUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONArray slots = requestSlots(url, body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSlots(slots, container, contentView);
                    }
                });
            }
        }, TAG).start();
    }

    /** The answer's "ads" (under "body" when the server wraps it); empty when the request fails. */
    private static JSONArray requestSlots(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
            JSONObject data = answer.optJSONObject("body");
            JSONArray ads = (data == null ? answer : data).optJSONArray("ads");
            return ads == null ? new JSONArray() : ads;
        } catch (Exception e) {
            AdLog.error(TAG, "splash request failed: " + url, e);
            return new JSONArray();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void loadSlots(JSONArray slots, final ViewGroup container, final View contentView) {
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            AdAdapter adapter = slot == null ? null : adapterFor(slot.optString("source"));
            if (adapter != null) {
                adapters.add(adapter);
                AdConfig config = toConfig(slot);
                SlotCallback callback = new SlotCallback(adapter, container, contentView);
                // Each adapter fills one of the three load hooks; the others are empty.
                adapter.loadAd(config, callback);
                adapter.load(config, callback);
                adapter.init(config, callback);
            }
        }
        if (adapters.isEmpty()) {
            decide(container, contentView);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                decide(container, contentView);
            }
        }, LOAD_WAIT_MS);
    }

    private static AdAdapter adapterFor(String source) {
        switch (source) {
            case "csj":
                return new CsjSplashAdapter();
            case "gdt":
                return new GdtSplashAd();
            case "jd":
                return new JdSplashAd();
            case "qy":
                return new QySplashAd();
            case "tanx":
                return new TanxSplashAdAdapter();
            default:
                return null;
        }
    }

    private AdConfig toConfig(JSONObject slot) {
        AdConfig config = new AdConfig();
        config.setContext(activity);
        config.setPosId(slot.optString("pos_id", posId));
        config.setSlotId(slot.optString("slot_id"));
        config.setSourceId(slot.optString("source_id"));
        config.setPlacementId(slot.optString("placement_id"));
        config.setSessionId(slot.optString("session_id"));
        config.setFloorPrice(slot.optInt("floor_price"));
        config.setDefaultPrice(slot.optInt("default_price"));
        config.setBidPrice(slot.optInt("bid_price"));
        config.setPriceType(slot.optInt("price_type"));
        config.setDiscountRate((float) slot.optDouble("discount_rate", 0));
        return config;
    }

    /** What a loaded ad pays: the adapters settle it under one of these two names. */
    private static int price(AdAdapter adapter) {
        return Math.max(adapter.getEcpm(), adapter.getAdPrice());
    }

    /** Shows the best loaded ad (once); the others are told their loss and released. */
    private void decide(ViewGroup container, View contentView) {
        if (decided) {
            return;
        }
        decided = true;
        for (AdAdapter adapter : loaded) {
            if (winner == null || price(adapter) > price(winner)) {
                winner = adapter;
            }
        }
        if (winner == null) {
            listener.onADError(NO_AD);
            return;
        }
        int second = 0;
        for (AdAdapter adapter : adapters) {
            if (adapter != winner) {
                second = loaded.contains(adapter) ? Math.max(second, price(adapter)) : second;
                adapter.sendLossNotification(price(winner), 1);
                adapter.destroy();
                adapter.destroy2();
            }
        }
        winner.sendWinNotification(second);
        winner.showAd(container, contentView);
    }

    /** One slot's events: loads count towards the decision, the winner's events go to the media. */
    private class SlotCallback implements SplashAdCallback {
        private final AdAdapter adapter;
        private final ViewGroup container;
        private final View contentView;

        SlotCallback(AdAdapter adapter, ViewGroup container, View contentView) {
            this.adapter = adapter;
            this.container = container;
            this.contentView = contentView;
        }

        private void answered() {
            if (++answers == adapters.size()) {
                decide(container, contentView);
            }
        }

        @Override
        public void onADLoaded(long expireTimesMillis) {
            if (!decided) {
                loaded.add(adapter);
                answered();
            }
        }

        @Override
        public void onADShown(PriceInfo report, AdInfo adInfo) {
            if (adapter == winner) {
                listener.onADShown(report, adInfo);
            }
        }

        @Override
        public void onADExposed() {
            if (adapter == winner) {
                listener.onADExposed();
            }
        }

        @Override
        public void onADClicked(AdInfo adInfo) {
            if (adapter == winner) {
                listener.onADClicked(adInfo);
            }
        }

        @Override
        public void onADTick(long l) {
            if (adapter == winner) {
                listener.onADTick(l);
            }
        }

        @Override
        public void onADDismissed() {
            if (adapter == winner) {
                listener.onADDismissed();
            }
        }

        @Override
        public void onClose() {
            if (adapter == winner) {
                listener.onClose();
            }
        }

        @Override
        public void onADError(int i) {
            if (!decided) {
                answered();
            } else if (adapter == winner) {
                listener.onADError(i);
            }
        }
    }
}
