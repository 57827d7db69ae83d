package bidding;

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
}
