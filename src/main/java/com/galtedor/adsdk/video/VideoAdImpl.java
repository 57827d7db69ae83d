package com.galtedor.adsdk.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdApiRequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ad.reward.AdapterFactory;
import ad.reward.RewardAdCallback;
import ad.reward.RewardAdapter;
import model.AdInfo;
import model.PriceInfo;
import w9.AdConfig;

/**
 * The in-house SDK's reward-video core for one position. load() asks the ad server which network
 * slots fill the position and loads each network's video through its adapter (each one rejects a
 * bid under its floor price itself); once all have answered, or {@link #LOAD_WAIT_MS} has passed,
 * the best-paying cached video wins, the others hear their loss, and the media hears onADCached
 * (or onADError({@link #NO_AD})). show(activity) plays the winner, at once or as soon as it is
 * chosen; the winner's show, click, reward, complete and close go to the media.
 */
public class VideoAdImpl {

    private static final String TAG = GaltedorSDK.TAG_PREFIX + "RewardVideo";
    /** The ad type of a reward video in the ad request's "pos" (a 1280x720 ad). */
    public static final int AD_TYPE_REWARD = 5;
    /** The error the media gets when the server names no slot or no slot loaded. */
    public static final int NO_AD = 100160;
    /** How long the networks may take to load before the best video so far wins. */
    public static final long LOAD_WAIT_MS = 5000;

    private final Context context;
    private final String posId;
    private final RewardAdCallback listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<RewardAdapter> adapters = new ArrayList<>();
    private final List<RewardAdapter> cached = new ArrayList<>();
    private int answers;
    /** True while the slots are being added: an answer then does not decide yet. */
    private boolean adding;
    private boolean decided;
    private RewardAdapter winner;
    private Activity showIn;

    public VideoAdImpl(Context context, String posId, RewardAdCallback listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONArray slots = AdApiRequestBuilder.getInstance().requestAds(context, posId, AD_TYPE_REWARD);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSlots(slots);
                    }
                });
            }
        }, TAG).start();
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

    private void loadSlots(JSONArray slots) {
        adding = true;
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            RewardAdapter adapter = slot == null ? null : adapterFor(slot.optString("source"));
            if (adapter != null) {
                adapters.add(adapter);
                AdConfig config = AdApiRequestBuilder.slotConfig(new AdConfig(), slot, context, posId);
                config.setTagId(slot.optString("tag_id"));
                adapter.load(config, new SlotCallback(adapter));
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

    private static RewardAdapter adapterFor(String source) {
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

    /** The best cached video wins (once); the others are told their loss and released. */
    private void decide() {
        if (decided) {
            return;
        }
        decided = true;
        for (RewardAdapter adapter : cached) {
            if (winner == null || adapter.getPrice() > winner.getPrice()) {
                winner = adapter;
            }
        }
        if (winner == null) {
            listener.onADError(NO_AD);
            return;
        }
        int second = 0;
        for (RewardAdapter adapter : adapters) {
            if (adapter != winner) {
                second = cached.contains(adapter) ? Math.max(second, adapter.getPrice()) : second;
                adapter.sendLossNotification(winner.getPrice(), 1);
                adapter.release();
            }
        }
        winner.sendWinNotification(second);
        listener.onADCached();
        if (showIn != null) {
            winner.show(showIn);
            showIn = null;
        }
    }

    /** One slot's events: caches count towards the choice, the winner's events go to the media. */
    private class SlotCallback implements RewardAdCallback {
        private final RewardAdapter adapter;

        SlotCallback(RewardAdapter adapter) {
            this.adapter = adapter;
        }

        private void answered() {
            if (++answers == adapters.size() && !adding) {
                decide();
            }
        }

        @Override
        public void onADCached() {
            if (!decided) {
                cached.add(adapter);
                answered();
            }
        }

        @Override
        public void onADError(int error) {
            if (!decided) {
                answered();
            } else if (adapter == winner) {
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
