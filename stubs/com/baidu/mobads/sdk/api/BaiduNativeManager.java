/*
 * Stands in for the Baidu Mobads SDK's com.baidu.mobads.sdk.api.BaiduNativeManager: loads feed
 * ads for a placement. No Baidu server can be reached, so a request is answered with the ads
 * queued with serve(ads...) (one call, one answer), or onNoAd (3040) when none is queued. The
 * answer is posted to the main thread, as the SDK does.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaiduNativeManager {

    private static final ArrayDeque<List<NativeResponse>> QUEUE = new ArrayDeque<>();

    private final String placeId;

    public BaiduNativeManager(Context context, String placeId, boolean cacheVideo) {
        this.placeId = placeId;
    }

    /** Queues the next answer the SDK delivers. */
    public static synchronized void serve(NativeResponse... ads) {
        QUEUE.add(new ArrayList<>(Arrays.asList(ads)));
    }

    private static synchronized List<NativeResponse> next() {
        return QUEUE.poll();
    }

    public void setAppSid(String appSid) {
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        final List<NativeResponse> fill = next();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.onNoAd(3040, "no fill for place " + placeId, null);
                    return;
                }
                listener.onNativeLoad(fill);
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onLpClosed();

        void onNativeFail(int code, String message, NativeResponse response);

        void onNoAd(int code, String message, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
