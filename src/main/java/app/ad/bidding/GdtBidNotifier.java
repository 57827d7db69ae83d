package app.ad.bidding;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import bidding.GdtBidReporter;

/**
 * Tells the GDT SDK how a feed ad fared, as the GDT feed loader calls it: status 1 = it won at
 * the price; any other status = it lost (reason 1, a lower price), told the price it lost to.
 */
public class GdtBidNotifier {

    public static void notifyResult(NativeUnifiedADData ad, int status, int price) {
        if (status == 1) {
            GdtBidReporter.sendWin(ad, price);
        } else {
            GdtBidReporter.sendLoss(ad, 1, price);
        }
    }
}
