package com.galtedor.adsdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The flow that the in-house SDK's splash, interstitial and reward-video cores share for one
 * position: it asks the ad server which network slots fill the position and loads each network's
 * ad through its adapter (each one rejects a bid under its floor price itself); once all have
 * answered, or the core's wait has passed, the best-paying loaded ad wins, the others hear their
 * loss and are released, and the core hands the winner to the media (or tells it {@link #NO_AD}).
 * A core's slot listener reports loads and errors here and passes on only the winner's events.
 *
 * @param <A> the core's network adapter
 */
public abstract class SlotAuction<A> {

    /** The error the media gets when the server names no slot or no slot loaded. */
    public static final int NO_AD = 100160;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Context context;
    protected final String posId;
    private final List<A> adapters = new ArrayList<>();
    private final List<A> loaded = new ArrayList<>();
    private int answers;
    /** True while the slots are being added: an answer then does not decide yet. */
    private boolean adding;
    protected boolean decided;
    protected A winner;

    protected SlotAuction(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    /** Asks the ad server for the position's slots of adType (off the main thread) and loads them. */
    protected void requestSlots(String threadName, final int adType, final long waitMs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONArray slots = AdApiRequestBuilder.getInstance().requestAds(context, posId, adType);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSlots(slots, waitMs);
                    }
                });
            }
        }, threadName).start();
    }

    private void loadSlots(JSONArray slots, long waitMs) {
        adding = true;
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            A adapter = slot == null ? null : adapterFor(slot.optString("source"));
            if (adapter != null) {
                adapters.add(adapter);
                loadSlot(adapter, slot);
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
        }, waitMs);
    }

    /** The adapter of a slot's network, or null for a network the core does not serve. */
    protected abstract A adapterFor(String source);

    /** Loads the slot's ad; the adapter's listener reports to onSlotLoaded/onSlotError. */
    protected abstract void loadSlot(A adapter, JSONObject slot);

    /** What the adapter's loaded ad pays. */
    protected abstract int price(A adapter);

    /** Tells a losing adapter its loss against the winner's price and releases it. */
    protected abstract void lose(A adapter, int winnerPrice);

    /** Tells the winner its win over the second price and hands its ad to the media. */
    protected abstract void win(A winner, int second);

    /** Tells the media that nothing can be shown ({@link #NO_AD}). */
    protected abstract void noAd();

    /** The best loaded ad wins (once); the others are told their loss and released. */
    private void decide() {
        if (decided) {
            return;
        }
        decided = true;
        for (A adapter : loaded) {
            if (winner == null || price(adapter) > price(winner)) {
                winner = adapter;
            }
        }
        if (winner == null) {
            noAd();
            return;
        }
        int second = 0;
        for (A adapter : adapters) {
            if (adapter != winner) {
                second = loaded.contains(adapter) ? Math.max(second, price(adapter)) : second;
                lose(adapter, price(winner));
            }
        }
        win(winner, second);
    }

    /** The adapter loaded its ad: before the choice it counts towards it. */
    protected void onSlotLoaded(A adapter) {
        if (!decided) {
            loaded.add(adapter);
            answered();
        }
    }

    /** The adapter failed: before the choice an answer, after it true when the winner's error is the media's. */
    protected boolean onSlotError(A adapter) {
        if (!decided) {
            answered();
            return false;
        }
        return adapter == winner;
    }

    private void answered() {
        if (++answers == adapters.size() && !adding) {
            // Posted: an adapter (JD's splash) keeps its ad view only after it has reported the load.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    decide();
                }
            });
        }
    }
}
