package com.galtedor.adsdk.video;

import android.app.Activity;
import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdApiRequestBuilder;
import com.galtedor.adsdk.base.SlotAuction;

import org.json.JSONObject;

import ad.reward.AdapterFactory;
import ad.reward.RewardAdCallback;
import ad.reward.RewardAdapter;
import model.AdInfo;
import model.PriceInfo;
import w9.AdConfig;

/**
 * The in-house SDK's reward-video core for one position. load() loads the position's slots
 * ({@link SlotAuction}); once all have answered, or {@link #LOAD_WAIT_MS} has passed, the
 * best-paying cached video wins and the media hears onADCached (or onADError({@link #NO_AD})).
 * show(activity) plays the winner, at once or as soon as it is chosen; the winner's show, click,
 * reward, complete and close go to the media.
 */
public class VideoAdImpl extends SlotAuction<RewardAdapter> {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "RewardVideo";
    /** The ad type of a reward video in the ad request's "pos" (a 1280x720 ad). */
    public static final int AD_TYPE_REWARD = 5;
    /** How long the networks may take to load before the best video so far wins. */
    public static final long LOAD_WAIT_MS = 5000;

    private final RewardAdCallback listener;
    private Activity showIn;

    public VideoAdImpl(Context context, String posId, RewardAdCallback listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void load() {
        requestSlots(TAG, AD_TYPE_REWARD, LOAD_WAIT_MS);
    }

    /** Plays the chosen video in activity; before the choice, as soon as it is made. */
    public void show(Activity activity) {
        if (!decided) {
            showIn = activity;
        } else if (winner != null) {
            winner.show(activity);
        } else {
            listener.onShowError(NO_AD);
        }
    }

    @Override
    protected void loadSlot(RewardAdapter adapter, JSONObject slot) {
        AdConfig config = AdApiRequestBuilder.slotConfig(new AdConfig(), slot, context, posId);
        config.setTagId(slot.optString("tag_id"));
        adapter.load(config, new SlotCallback(adapter));
    }

    @Override
    protected RewardAdapter adapterFor(String source) {
        switch (source) {
            case "gdt":
                return AdapterFactory.createPlatformC();
            case "ks":
                return AdapterFactory.createPlatformD();
            case "qy":
                return AdapterFactory.createPlatformE();
            case "tanx":
                return AdapterFactory.createPlatformF();
            default:
                return null;
        }
    }

    @Override
    protected int price(RewardAdapter adapter) {
        return adapter.getPrice();
    }

    @Override
    protected void lose(RewardAdapter adapter, int winnerPrice) {
        adapter.sendLossNotification(winnerPrice, 1);
        adapter.release();
    }

    /** The media hears the video is cached; a show asked before the choice plays it now. */
    @Override
    protected void win(RewardAdapter winner, int second) {
        winner.sendWinNotification(second);
        listener.onADCached();
        if (showIn != null) {
            winner.show(showIn);
            showIn = null;
        }
    }

    @Override
    protected void noAd() {
        listener.onADError(NO_AD);
    }

    /** One slot's events: caches count towards the choice, the winner's events go to the media. */
    private class SlotCallback implements RewardAdCallback {
        private final RewardAdapter adapter;

        SlotCallback(RewardAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onADCached() {
            onSlotLoaded(adapter);
        }

        @Override
        public void onADError(int error) {
            if (onSlotError(adapter)) {
                listener.onADError(error);
            }
        }

        @Override
        public void onReward() {
            if (adapter == winner) {
                listener.onReward();
            }
        }

        @Override
        public void onVideoComplete() {
            if (adapter == winner) {
                listener.onVideoComplete();
            }
        }

        @Override
        public void onADClose() {
            if (adapter == winner) {
                listener.onADClose();
            }
        }

        @Override
        public void onAdShow(PriceInfo ad, AdInfo info) {
            if (adapter == winner) {
                listener.onAdShow(ad, info);
            }
        }

        @Override
        public void onAdClick(AdInfo info) {
            if (adapter == winner) {
                listener.onAdClick(info);
            }
        }

        @Override
        public void onShowError(int error) {
            if (adapter == winner) {
                listener.onShowError(error);
            }
        }
    }
}
