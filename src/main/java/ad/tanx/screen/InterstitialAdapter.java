/*
 * Declares the contract an interstitial ad source adapter meets, on top of the two interfaces it
 * extends: load with an AdConfig and listener, show, getters for the ids and prices used in
 * reports, and release.
 */
package ad.tanx.screen;

import model.AdConfig;
import model.AdSourceBase;

import com.galtedor.adsdk.base.BiddingNotifier;

public interface InterstitialAdapter extends AdSourceBase, BiddingNotifier {

    String getSlotId();

    void load(AdConfig config, InterstitialAdListener listener);

    void show();
    /*ssp id*/
    String getBidToken();
    /*channelId*/
    String getSourceId();
    /*流量标识*/
    String getSourceTag();
    /*上报ecpm*/
    int getEcpmValue();
    /*最终上报价格*/
    int getFallbackValue();
    /*经过利润率处理过的价格*/
    int getDiscountPrice();
    /*本次请求的id*/
    String getRequestId();
    /*回收接口*/
    void release();
}
