package com.galtedor.adsdk.interstitial;

import android.app.Activity;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdApiRequestBuilder;
import com.galtedor.adsdk.base.SlotAuction;

import org.json.JSONObject;

import ad.tanx.screen.InterstitialAdListener;
import ad.tanx.screen.InterstitialAdapter;
import ad.tanx.screen.InterstitialAdapterFactory;
import model.AdConfig;
import model.AdInfo;
import model.PriceInfo;

/**
 * The in-house SDK's interstitial core for one position, as {@code SplashAdImpl} is the splash
 * one. loadAd() loads the position's slots through {@link InterstitialAdapterFactory}
 * ({@link SlotAuction}); once all have answered, or {@link #LOAD_WAIT_MS} has passed, the best bid
 * is shown over the activity and the media hears the winner's events (or onADError({@link #NO_AD})).
 */
public class InterstitialAdImpl extends SlotAuction<InterstitialAdapter> {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "Interstitial";
    /** The ad type of an interstitial in the ad request's "pos" (a 600x500 ad). */
    public static final int AD_TYPE_INTERSTITIAL = 2;
    /** How long the networks may take to load before the best ad so far is shown. */
    public static final long LOAD_WAIT_MS = 3000;

    private final Activity activity;
    private final InterstitialAdListener listener;

    public InterstitialAdImpl(Activity activity, String posId, InterstitialAdListener listener) {
        super(activity, posId);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        requestSlots(TAG, AD_TYPE_INTERSTITIAL, LOAD_WAIT_MS);
    }

    @Override
    protected void loadSlot(InterstitialAdapter adapter, JSONObject slot) {
        adapter.load(AdApiRequestBuilder.slotConfig(new AdConfig(), slot, activity, posId), new SlotListener(adapter));
    }

    @Override
    protected InterstitialAdapter adapterFor(String source) {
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

    @Override
    protected int price(InterstitialAdapter adapter) {
        return adapter.getEcpmValue();
    }

    @Override
    protected void lose(InterstitialAdapter adapter, int winnerPrice) {
        adapter.sendLossNotification(winnerPrice, 1);
        adapter.release();
    }

    /** The winner is shown over the activity. */
    @Override
    protected void win(InterstitialAdapter winner, int second) {
        winner.sendWinNotification(second);
        listener.onADReceive();
        winner.show();
    }

    @Override
    protected void noAd() {
        listener.onADError(NO_AD);
    }

    /** One slot's events: receipts count towards the choice, the winner's events go to the media. */
    private class SlotListener implements InterstitialAdListener {
        private final InterstitialAdapter adapter;

        SlotListener(InterstitialAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onADReceive() {
            onSlotLoaded(adapter);
        }

        @Override
        public void onADError(int i) {
            if (onSlotError(adapter)) {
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
