package com.galtedor.adsdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdApiRequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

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
 * The in-house SDK's splash core for one splash position. It asks the ad server which network
 * slots fill the position, loads each network's splash through its adapter (each one rejects a bid under its floor price itself), and
 * once all have answered, or {@link #LOAD_WAIT_MS} has passed, shows the best-paying loaded ad in
 * the container: the winner hears its win, the others their loss. The media hears the winner's
 * events through its {@link SplashAdCallback}, and {@link #NO_AD} when nothing can be shown.
 */
public class SplashAdImpl {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "Splash";
    /** The ad type of a splash in the ad request's "pos" (a 640x960 ad). */
    public static final int AD_TYPE_SPLASH = 3;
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
    /** True while the slots are being added: an answer then does not decide yet. */
    private boolean adding;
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONArray slots = AdApiRequestBuilder.getInstance().requestAds(activity, posId, AD_TYPE_SPLASH);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSlots(slots, container, contentView);
                    }
                });
            }
        }, TAG).start();
    }

    private void loadSlots(JSONArray slots, final ViewGroup container, final View contentView) {
        adding = true;
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            AdAdapter adapter = slot == null ? null : adapterFor(slot.optString("source"));
            if (adapter != null) {
                adapters.add(adapter);
                AdConfig config = AdApiRequestBuilder.slotConfig(new AdConfig(), slot, activity, posId);
                SlotCallback callback = new SlotCallback(adapter, container, contentView);
                // Each adapter fills one of the three load hooks; the others are empty.
                adapter.loadAd(config, callback);
                adapter.load(config, callback);
                adapter.init(config, callback);
            }
        }
        adding = false;
        if (adapters.isEmpty() || answers == adapters.size()) {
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
            if (++answers == adapters.size() && !adding) {
                // Posted: an adapter (JD) keeps its ad view only after it has reported the load.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        decide(container, contentView);
                    }
                });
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
