package report;

import com.mcto.sspsdk.IQyNativeAd;

/**
 * Tells the iQiyi SDK that its feed ad lost the mediation's bidding, with the reason and price.
 */
public class ReportUtils {

    public static void report(IQyNativeAd ad, int reason, int price) {
        ad.sendLossNotification(price, reason);
    }
}
