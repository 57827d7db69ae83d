package bidding;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Tells the GDT SDK how its reward video or interstitial fared in the mediation's bidding.
 */
public class BidReporter {

    /** The id GDT is told the winning network had: another network (not GDT). */
    private static final String OTHER_ADN = "2";

    public static void sendWin(RewardVideoAD ad, int price) {
        ad.sendWinNotification(price);
    }

    public static void sendLoss(RewardVideoAD ad, int reason, int price) {
        ad.sendLossNotification(price, reason, OTHER_ADN);
    }

    public static void reportWin(UnifiedInterstitialAD ad, int price) {
        ad.sendWinNotification(price);
    }

    public static void reportLoss(UnifiedInterstitialAD ad, int reason, int price) {
        ad.sendLossNotification(price, reason, OTHER_ADN);
    }

    // The Baidu feed ad: Baidu is told the price it won at, or that it lost (reason) to a price.

    public static void sendWin(NativeResponse ad, int price) {
        ad.biddingSuccess(String.valueOf(price));
    }

    public static void sendLoss(NativeResponse ad, int reason, int price) {
        ad.biddingFail(String.valueOf(reason), price);
    }

    public static void reportLoss(NativeResponse ad, int reason, int price) {
        sendLoss(ad, reason, price);
    }
}
