package bidding;

import com.qq.e.ads.splash.SplashAD;

/**
 * Tells the GDT SDK how its ad fared in the mediation's bidding.
 */
public class GdtBiddingHelper {

    /** The id GDT is told the winning network had: another network (not GDT). */
    private static final String OTHER_ADN = "2";

    public static void sendWin(SplashAD ad, int price) {
        ad.sendWinNotification(price);
    }

    public static void sendLoss(SplashAD ad, int reason, int price) {
        ad.sendLossNotification(price, reason, OTHER_ADN);
    }
}
