package com.galtedor.adsdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdApiRequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ad.tanx.screen.InterstitialAdListener;
import ad.tanx.screen.InterstitialAdapter;
import ad.tanx.screen.InterstitialAdapterFactory;
import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

/**
 * The in-house SDK's interstitial core for one position, as {@code SplashAdImpl} is the splash
 * one. loadAd() asks the ad server which network slots fill the position and loads each network's
 * interstitial through {@link InterstitialAdapterFactory} (each adapter rejects a bid under its
 * floor price itself); once all have answered, or {@link #LOAD_WAIT_MS} has passed, the best bid
 * is shown over the activity, the others hear their loss, and the media hears the winner's
 * events (or onADError({@link #NO_AD})).
 */
public class InterstitialAdImpl {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "Interstitial";
    /** The ad type of an interstitial in the ad request's "pos" (a 600x500 ad). */
    public static final int AD_TYPE_INTERSTITIAL = 2;
    /** The error the media gets when the server names no slot or no slot loaded. */
    public static final int NO_AD = 100160;
    /** How long the networks may take to load before the best ad so far is shown. */
    public static final long LOAD_WAIT_MS = 3000;

    private final Activity activity;
    private final String posId;
    private final InterstitialAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<InterstitialAdapter> adapters = new ArrayList<>();
    private final List<InterstitialAdapter> received = new ArrayList<>();
    private int answers;
    private boolean adding;
    private boolean decided;
    private InterstitialAdapter winner;

    public InterstitialAdImpl(Activity activity, String posId, InterstitialAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONArray slots = AdApiRequestBuilder.getInstance().requestAds(activity, posId, AD_TYPE_INTERSTITIAL);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSlots(slots);
                    }
                });
            }
        }, TAG).start();
    }

    private void loadSlots(JSONArray slots) {
        adding = true;
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            InterstitialAdapter adapter = slot == null ? null : adapterFor(slot.optString("source"));
            if (adapter != null) {
                adapters.add(adapter);
                adapter.load(AdApiRequestBuilder.slotConfig(new AdConfig(), slot, activity, posId), new SlotListener(adapter));
            }
        }
        adding = false;
        if (adapters.isEmpty() || answers == adapters.size()) {
            decide();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                decide();
            }
        }, LOAD_WAIT_MS);
    }

    private static InterstitialAdapter adapterFor(String source) {
        switch (source) {
            case "gdt":
                return InterstitialAdapterFactory.createAdapterThree();
            case "ks":
                return InterstitialAdapterFactory.createKsInterstitialAdapter();
            case "tanx":
                return InterstitialAdapterFactory.createAdapterSix();
            default:
                return null;
        }
    }

    /** Shows the best received ad (once); the others are told their loss and released. */
    private void decide() {
        if (decided) {
            return;
        }
        decided = true;
        for (InterstitialAdapter adapter : received) {
            if (winner == null || adapter.getEcpmValue() > winner.getEcpmValue()) {
                winner = adapter;
            }
        }
        if (winner == null) {
            listener.onADError(NO_AD);
            return;
        }
        int second = 0;
        for (InterstitialAdapter adapter : adapters) {
            if (adapter != winner) {
                second = received.contains(adapter) ? Math.max(second, adapter.getEcpmValue()) : second;
                adapter.sendLossNotification(winner.getEcpmValue(), 1);
                adapter.release();
            }
        }
        winner.sendWinNotification(second);
        listener.onADReceive();
        winner.show();
    }

    /** One slot's events: receipts count towards the choice, the winner's events go to the media. */
    private class SlotListener implements InterstitialAdListener {
        private final InterstitialAdapter adapter;

        SlotListener(InterstitialAdapter adapter) {
            this.adapter = adapter;
        }

        private void answered() {
            if (++answers == adapters.size() && !adding) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        decide();
                    }
                });
            }
        }

        @Override
        public void onADReceive() {
            if (!decided) {
                received.add(adapter);
                answered();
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

        @Override
        public void onClick(AdInfo adInfo) {
            if (adapter == winner) {
                listener.onClick(adInfo);
            }
        }

        @Override
        public void onExposure(PriceInfo priceInfo, AdInfo adInfo) {
            if (adapter == winner) {
                listener.onExposure(priceInfo, adInfo);
            }
        }

        @Override
        public void onAdClosed() {
            if (adapter == winner) {
                listener.onAdClosed();
            }
        }
    }
}
