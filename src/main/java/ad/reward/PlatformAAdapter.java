package ad.reward;

import android.content.Context;

import w9.AdConfig;

/**
 * Reward video of platform A, whose SDK this build does not package: a load fails at once with
 * 100162 (SDK missing) and there is nothing to show.
 */
public class PlatformAAdapter implements RewardAdapter {

    private RewardAdCallback listener;
    private AdConfig slot;

    @Override
    public void load(AdConfig slot, RewardAdCallback listener) {
        this.slot = slot;
        this.listener = listener;
        if (listener != null) {
            listener.onADError(100162);
        }
    }

    @Override
    public void show(Context activity) {
        if (listener != null) {
            listener.onShowError(100166);
        }
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public String getSlotId() {
        return slot == null ? null : slot.getSlotId();
    }

    @Override
    public String getTagId() {
        return slot == null ? null : slot.getTagId();
    }

    @Override
    public int getDiscountedPrice() {
        return 0;
    }

    @Override
    public String getRequestId() {
        return null;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public String getBidId() {
        return null;
    }

    @Override
    public String getPlacementId() {
        return slot == null ? null : slot.getPlacementId();
    }

    @Override
    public int getBidPrice4() {
        return 0;
    }
}
