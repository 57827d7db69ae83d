/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeUnifiedAD: loads feed (native)
 * ads for a placement. No GDT server can be reached, so a request is answered with the ads queued
 * with serve(ads...) (one call, one answer, cut to the count asked for), or onNoAD (5004) when
 * none is queued. The answer is posted to the main thread, as the SDK does.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeUnifiedAD {

    private static final ArrayDeque<List<NativeUnifiedADData>> QUEUE = new ArrayDeque<>();

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Queues the next answer the SDK delivers. */
    public static synchronized void serve(NativeUnifiedADData... ads) {
        QUEUE.add(new ArrayList<>(Arrays.asList(ads)));
    }

    private static synchronized List<NativeUnifiedADData> next() {
        return QUEUE.poll();
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(final int count) {
        final List<NativeUnifiedADData> fill = next();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.onNoAD(new AdError(5004, "no fill for pos " + posId));
                    return;
                }
                listener.onADLoaded(fill.size() > count ? fill.subList(0, count) : fill);
            }
        });
    }
}
