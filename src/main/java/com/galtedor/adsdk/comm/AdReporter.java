package com.galtedor.adsdk.comm;

import android.content.Context;
import android.util.Log;

import com.torbedor.iReader.app.URL;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.PriceInfo;

/**
 * Reports what happened to a mediated ad (load, bid, show, click, close) to the ad server. Each
 * report is one JSON body posted to {@link #PATH} on the app's server, in the order they were
 * made, off the calling thread.
 */
public class AdReporter {

    public static final String PATH = "/sdk/report";
    private static final String TAG = "AdReporter";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void reportLoadSuccess(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, int reason, int priceType, PriceInfo priceInfo) {
        JSONObject event = event("load_success", adType, sessionId, feeType, platform, sourceId, placementId, requestId);
        put(event, "reason", reason);
        put(event, "price_type", priceType);
        send(event, priceInfo);
    }

    public static void reportLoadFail(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, int reason, int priceType, PriceInfo priceInfo) {
        JSONObject event = event("load_fail", adType, sessionId, feeType, platform, sourceId, placementId, requestId);
        put(event, "reason", reason);
        put(event, "price_type", priceType);
        send(event, priceInfo);
    }

    public static void reportLoadFailure(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, int reason, int priceType, PriceInfo priceInfo) {
        reportLoadFail(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, reason, priceType, priceInfo);
    }

    public static void reportShow(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        send(event("show", adType, sessionId, feeType, platform, sourceId, placementId, requestId), priceInfo);
    }

    public static void reportShow(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("show", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportImpression(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        send(event("impression", adType, sessionId, feeType, platform, sourceId, placementId, requestId), priceInfo);
    }

    public static void reportImpressionWithoutPrice(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("impression", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportClickWithoutPrice(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("click", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportAdInfo(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        send(event("ad_info", adType, sessionId, feeType, platform, sourceId, placementId, requestId), priceInfo);
    }

    public static void reportAdInfoWithoutPrice(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("ad_info", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportClick(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        send(event("click", adType, sessionId, feeType, platform, sourceId, placementId, requestId), priceInfo);
    }

    public static void reportBid(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        send(event("bid", adType, sessionId, feeType, platform, sourceId, placementId, requestId), priceInfo);
    }

    public static void reportBidNoPrice(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("bid_no_price", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportExposure(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("exposure", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportClose(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("close", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    // The reward adapters' reports: request, load, start, show, expose, cache and video end.

    public static void reportRequest(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("request", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportLoad(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("load", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportAdLoad(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        reportLoad(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId);
    }

    public static void reportAdStart(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("start", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportAdShow(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        reportShow(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, priceInfo);
    }

    public static void reportAdShowWithoutPrice(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        reportShow(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId);
    }

    public static void reportShowWithPrice(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        reportShow(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, priceInfo);
    }

    public static void reportClick(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        reportClickWithoutPrice(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId);
    }

    public static void reportClickWithPrice(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        reportClick(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, priceInfo);
    }

    public static void reportExpose(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        reportExposure(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId);
    }

    public static void reportCache(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        send(event("cache", adType, sessionId, feeType, platform, sourceId, placementId, requestId), priceInfo);
    }

    public static void reportCachedWithPrice(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        reportCache(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, priceInfo);
    }

    public static void reportCached(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("cache", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportCacheEmpty(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("cache_empty", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportVideoEnd(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("video_end", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    // The interstitial adapters' reports: exposure with or without the prices, start, bid info, failure.

    public static void reportExposure(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        send(event("exposure", adType, sessionId, feeType, platform, sourceId, placementId, requestId), priceInfo);
    }

    public static void reportExposureWithoutAd(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        reportExposure(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId);
    }

    public static void reportStart(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        reportAdStart(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId);
    }

    public static void reportBidInfo(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        reportBid(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, priceInfo);
    }

    public static void reportFailure(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("failure", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    // The Tanx interstitial adapter's reports: filled, play, ad status with or without the prices.

    public static void reportFilled(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("filled", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportPlay(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("play", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportAdStatus(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        send(event("status", adType, sessionId, feeType, platform, sourceId, placementId, requestId), priceInfo);
    }

    public static void reportNoAdStatus(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("status", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    // The splash adapters' reports: preview, bid result, win and loss.

    public static void reportPreview(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("preview", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportBidResult(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        reportBid(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, priceInfo);
    }

    public static void reportWin(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("win", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportLoss(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("loss", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    // The Tanx splash adapter's reports: cancelled, ready with or without a loaded ad.

    public static void reportCancel(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("cancel", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    public static void reportReady(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, PriceInfo priceInfo) {
        send(event("ready", adType, sessionId, feeType, platform, sourceId, placementId, requestId), priceInfo);
    }

    public static void reportReadyWithoutAd(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        send(event("ready", adType, sessionId, feeType, platform, sourceId, placementId, requestId), null);
    }

    // The feed loaders' names for a kept (success) or dropped (fail) ad, with the reason
    // (1 = under the floor, 2 = a second video, 3 = a refused keyword, 4 = unsupported material,
    // 5 = no valid price).

    public static void reportSuccess(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, int reason, int priceType, PriceInfo priceInfo) {
        reportLoadSuccess(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, reason, priceType, priceInfo);
    }

    public static void reportFail(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, int reason, int priceType, PriceInfo priceInfo) {
        reportLoadFail(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, reason, priceType, priceInfo);
    }

    public static void reportFailure(Context context, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId, int reason, int priceType, PriceInfo priceInfo) {
        reportLoadFail(context, adType, sessionId, feeType, platform, sourceId, placementId, requestId, reason, priceType, priceInfo);
    }

    private static JSONObject event(String name, int adType, String sessionId, int feeType, int platform, String sourceId, String placementId, String requestId) {
        JSONObject event = new JSONObject();
        put(event, "event", name);
        put(event, "ad_type", adType);
        put(event, "session_id", sessionId);
        put(event, "fee_type", feeType);
        put(event, "platform", platform);
        put(event, "source_id", sourceId);
        put(event, "placement_id", placementId);
        put(event, "request_id", requestId);
        return event;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "put " + key, e);
        }
    }

    private static void send(final JSONObject event, PriceInfo priceInfo) {
        if (priceInfo != null) {
            JSONObject price = new JSONObject();
            put(price, "floor_price", priceInfo.floorPrice);
            put(price, "default_price", priceInfo.defaultPrice);
            put(price, "bid_price", priceInfo.bidPrice);
            put(price, "price_type", priceInfo.priceType);
            put(price, "discount_rate", (double) priceInfo.discountRate);
            put(price, "ad_price", priceInfo.adPrice);
            put(price, "notify_price", priceInfo.notifyPrice);
            put(price, "platform_price", priceInfo.platformPrice);
            put(price, "raw_price", priceInfo.rawPrice);
            put(price, "discounted_price", priceInfo.discountedPrice);
            put(price, "fixed_price", priceInfo.fixedPrice);
            put(price, "price_ratio", (double) priceInfo.priceRatio);
            put(price, "price", priceInfo.price);
            put(price, "type_price", priceInfo.typePrice);
            put(price, "sdk_ecpm", priceInfo.sdkEcpm);
            put(price, "second_price", priceInfo.secondPrice);
            put(price, "ecpm", priceInfo.ecpm);
            put(price, "settle_price", priceInfo.settlePrice);
            put(price, "base_price", priceInfo.basePrice);
            put(event, "price", price);
        }
        final String url = URL.URL_BASE_PHP + PATH;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                post(url, event.toString());
            }
        });
    }

    private static void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            connection.getResponseCode();
        } catch (Exception e) {
            Log.e(TAG, "report failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
