package ad.jd.splash;

import android.view.View;
import android.view.ViewGroup;

import model.AdConfig;

/**
 * One network's splash ad in the mediation: load it for a slot, show it in a container, settle
 * its price and report. The adapters were written against differently named hooks for the same
 * steps, so every hook has an empty default and each adapter fills the ones it has.
 */
public interface AdAdapter {

    default void loadAd(AdConfig adConfig, SplashAdCallback callback) {
    }

    default void load(AdConfig adConfig, SplashAdCallback callback) {
    }

    default void init(AdConfig adConfig, SplashAdCallback callback) {
    }

    default void showAd(ViewGroup container, View skipView) {
    }

    default void destroy() {
    }

    default void destroy2() {
    }

    default void release() {
    }

    default void noop() {
    }

    default void onBidFail() {
    }

    default void onBidSuccess() {
    }

    default void onAdPrepared() {
    }

    default void onPreload() {
    }

    default void sendBidFail() {
    }

    default void sendWinNotification(int price) {
    }

    default void sendLossNotification(int price, int reason) {
    }

    default void reportWin() {
    }

    default void reportBidResult() {
    }

    default void reportRequest() {
    }

    default void reportReady() {
    }

    default void reportLoss() {
    }

    default void reportExposure() {
    }

    default void reportExpose() {
    }

    default void reportClose() {
    }

    default void reportClick() {
    }

    default void reportCancel() {
    }

    default void reportBidFailNotify() {
    }

    default void reportBid() {
    }

    default void reportAdPreview() {
    }

    default void reportAdLoad() {
    }

    default int getEcpm() {
        return 0;
    }

    default int getPlatformPrice() {
        return 0;
    }

    default int getBidPrice() {
        return 0;
    }

    default int getAdPrice() {
        return 0;
    }

    default int getTypeValue() {
        return 0;
    }

    default int getSettlementPrice() {
        return 0;
    }

    default int getSettlePrice() {
        return 0;
    }

    default int getPriceValue() {
        return 0;
    }

    default int getPrice2() {
        return 0;
    }

    default int getNotifyPrice() {
        return 0;
    }

    default int getMinPrice() {
        return 0;
    }

    default int getFinalPrice() {
        return 0;
    }

    default int getDiscountedPrice() {
        return 0;
    }

    default int getDiscountPrice() {
        return 0;
    }

    default int getBidPriceValue() {
        return 0;
    }

    default String getSlotId() {
        return null;
    }

    default String getRequestId() {
        return null;
    }

    default String getTraceId() {
        return null;
    }

    default String getPlacementId() {
        return null;
    }

    default String getCodeId() {
        return null;
    }

    default String getAppId() {
        return null;
    }

    default String getToken() {
        return null;
    }

    default String getSourceId() {
        return null;
    }

    default String getSessionId() {
        return null;
    }

    default String getPosName() {
        return null;
    }

    default String getPosId() {
        return null;
    }

    default String getCreativeId() {
        return null;
    }

    default String getAdUnit() {
        return null;
    }

    default String getAdSourceName() {
        return null;
    }

    default String getAdSourceId() {
        return null;
    }
}
