package bidding;

import android.content.Context;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the Tanx SDK how its feed ad fared in the mediation's bidding: the ad's bidding info
 * gets the result and the price, and goes back through a request loader.
 */
public class TanxBidReporter {

    public static void sendWin(Context context, ITanxFeedAd ad, int price) {
        send(context, ad, true, price);
    }

    public static void sendLoss(Context context, ITanxFeedAd ad, int reason, int price) {
        send(context, ad, false, price);
    }

    private static void send(Context context, ITanxFeedAd ad, boolean won, int price) {
        if (ad == null || ad.getBiddingInfo() == null) {
            return;
        }
        TanxBiddingInfo info = ad.getBiddingInfo();
        info.setBidResult(won);
        info.setWinPrice(price);
        ad.setBiddingResult(info);
        List<ITanxFeedAd> ads = new ArrayList<>();
        ads.add(ad);
        TanxCoreSdk.getSDKManager().createRequestLoader(context).biddingResult(ads, null);
    }
}
