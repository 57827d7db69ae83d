/*
 * Lifecycle events a splash adapter reports; QySplashAd calls all but onADTick, passing numeric
 * codes to onADError.
 */
package ad.jd.splash;

import model.AdInfo;
import model.PriceInfo;

/**
 * spi接口文件
 */
public interface SplashAdCallback {

    void onADLoaded(long expireTimesMillis);

    void onADShown(PriceInfo report,AdInfo adInfo);

    void onADExposed();

    void onADClicked(AdInfo adInfo);

    void onADTick(long l);

    void onADDismissed();

    void onClose();

    void onADError(int i);

}
