package com.galtedor.adsdk.comm;

import android.content.Context;

import model.PriceInfo;

/**
 * AdReporter under the short names the GDT adapter calls: one letter per reported step.
 */
public class a2_2 extends AdReporter {

    /** Click, with the prices. */
    public static void B(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        reportClick(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, priceInfo);
    }

    /** Shown, with the prices. */
    public static void D(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        reportShow(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, priceInfo);
    }

    /** Load failed for a reason (1 = under the floor, 5 = no valid price, 6 = error). */
    public static void o(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, int reason, int priceType, PriceInfo priceInfo) {
        reportLoadFail(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, reason, priceType, priceInfo);
    }

    /** Load succeeded (reason 1 = no floor, 2 = over the floor). */
    public static void u(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, int reason, int priceType, PriceInfo priceInfo) {
        reportLoadSuccess(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, reason, priceType, priceInfo);
    }

    public static void N(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        reportExposure(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId);
    }

    public static void K(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        reportClickWithoutPrice(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId);
    }

    /** Won the bid, with the prices. */
    public static void H(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        reportBid(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, priceInfo);
    }

    /** Won the bid without a loaded ad. */
    public static void M(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        reportBidNoPrice(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId);
    }
}
