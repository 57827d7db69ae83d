/*
 * Callbacks through which an interstitial adapter reports clicks, exposures, error codes, receipt
 * and closing.
 */
package ad.tanx.screen;

import model.AdInfo;
import model.PriceInfo;

public interface InterstitialAdListener {
    void onClick(AdInfo adInfo);

    void onExposure(PriceInfo priceInfo, AdInfo adInfo);

    void onADError(int i);

    void onADReceive();

    void onAdClosed();
}
