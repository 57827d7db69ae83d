package bidding;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Tells the GDT SDK how its feed ad fared in the mediation's bidding.
 */
public class GdtBidReporter {

    /** The id GDT is told the winning network had: another network (not GDT). */
    private static final String OTHER_ADN = "2";

    public static void sendWin(NativeUnifiedADData ad, int price) {
        ad.sendWinNotification(price);
    }

    public static void sendLoss(NativeUnifiedADData ad, int reason, int price) {
        ad.sendLossNotification(price, reason, OTHER_ADN);
    }
}
