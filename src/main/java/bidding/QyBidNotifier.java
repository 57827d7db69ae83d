package bidding;

import com.mcto.sspsdk.IQyRewardVideoAd;

/**
 * Tells the iQiyi SDK how its ad fared in the mediation's bidding.
 */
public class QyBidNotifier {

    public static void notifyWin(IQyRewardVideoAd ad, int price) {
        ad.sendWinNotification(price);
    }

    public static void notifyLoss(IQyRewardVideoAd ad, int reason, int price) {
        ad.sendLossNotification(price, reason);
    }
}
