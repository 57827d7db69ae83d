/*
 * Contract for a reward-video ad source: load with a slot config and callback, then show in a
 * Context, then release, plus id and price getters used for bidding and reporting.
 */
package ad.reward;

import android.content.Context;

import com.galtedor.adsdk.base.BidNotifier;

import w9.AdConfig;
import w9.AdSourceBase;

/**
 * 激励视频SDK适配器
 */
public interface RewardAdapter extends AdSourceBase, BidNotifier {

    void release();

    void show(Context activity);

    void load(final AdConfig slot, RewardAdCallback listener);

    String getSlotId();

    String getTagId();

    int getDiscountedPrice();

    String getRequestId();

    int getPrice();

    String getBidId();

    String getPlacementId();

    int getBidPrice4();
}
