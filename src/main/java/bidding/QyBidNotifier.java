package bidding;

import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.IQySplash;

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

    public static void notifyWin(IQySplash ad, int price) {
        ad.sendWinNotification(price);
    }

    /** A splash loss is told without a price. */
    public static void notifyLoss(IQySplash ad, int reason) {
        ad.sendLossNotification(0, reason);
    }
}
