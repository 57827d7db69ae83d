/*
 * Receives a reward ad's load, playback and reward events, with int codes for load and show
 * failures.
 */
package ad.reward;

import model.AdInfo;
import model.PriceInfo;

public interface RewardAdCallback {
    void onADCached();

    void onReward();

    void onVideoComplete();

    void onADClose();

    void onAdShow(PriceInfo ad, AdInfo info);

    void onAdClick(AdInfo info);

    void onADError(int error);

    void onShowError(int error);
}
