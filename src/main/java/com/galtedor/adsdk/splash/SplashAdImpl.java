package com.galtedor.adsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdApiRequestBuilder;
import com.galtedor.adsdk.base.SlotAuction;

import org.json.JSONObject;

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
 * The in-house SDK's splash core for one splash position. It loads the position's slots
 * ({@link SlotAuction}) and, once all have answered, or {@link #LOAD_WAIT_MS} has passed, shows
 * the best-paying loaded ad in the container. The media hears the winner's
 * events through its {@link SplashAdCallback}, and {@link #NO_AD} when nothing can be shown.
 */
public class SplashAdImpl extends SlotAuction<AdAdapter> {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "Splash";
    /** The ad type of a splash in the ad request's "pos" (a 640x960 ad). */
    public static final int AD_TYPE_SPLASH = 3;
    /** How long the networks may take to load before the best ad so far is shown. */
    public static final long LOAD_WAIT_MS = 3000;

    private final Activity activity;
    private final SplashAdCallback listener;
    private ViewGroup container;
    private View contentView;

    public SplashAdImpl(Activity activity, String posId, SplashAdCallback listener) {
        super(activity, posId);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Loads the position's ads and shows the best one in container; contentView is the media's own
     * launch view, which the shown ad hides.
     */
    public void loadAd(final ViewGroup container, final View contentView) {
        this.container = container;
        this.contentView = contentView;
        requestSlots(TAG, AD_TYPE_SPLASH, LOAD_WAIT_MS);
    }

    @Override
    protected void loadSlot(AdAdapter adapter, JSONObject slot) {
        AdConfig config = AdApiRequestBuilder.slotConfig(new AdConfig(), slot, activity, posId);
        SlotCallback callback = new SlotCallback(adapter);
        // Each adapter fills one of the three load hooks; the others are empty.
        adapter.loadAd(config, callback);
        adapter.load(config, callback);
        adapter.init(config, callback);
    }

    @Override
    protected AdAdapter adapterFor(String source) {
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
    @Override
    protected int price(AdAdapter adapter) {
        return Math.max(adapter.getEcpm(), adapter.getAdPrice());
    }

    @Override
    protected void lose(AdAdapter adapter, int winnerPrice) {
        adapter.sendLossNotification(winnerPrice, 1);
        adapter.destroy();
        adapter.destroy2();
    }

    /** The winner shows its ad in the container. */
    @Override
    protected void win(AdAdapter winner, int second) {
        winner.sendWinNotification(second);
        winner.showAd(container, contentView);
    }

    @Override
    protected void noAd() {
        listener.onADError(NO_AD);
    }

    /** One slot's events: loads count towards the decision, the winner's events go to the media. */
    private class SlotCallback implements SplashAdCallback {
        private final AdAdapter adapter;

        SlotCallback(AdAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onADLoaded(long expireTimesMillis) {
            onSlotLoaded(adapter);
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
            if (onSlotError(adapter)) {
                listener.onADError(i);
            }
        }
    }
}
